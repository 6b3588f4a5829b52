/*
 * OkHttp interceptor that adds SDK identification, configuration, language and session headers,
 * plus client query parameters, to requests for the configured API host. Requests to any other
 * host pass through untouched. intercept hands each request to addHeaders, which first checks the
 * host through shouldInterceptRequest. It then reads the current ASAPPConfig from the state flow,
 * the locale from LanguageManager and the session from UserManager at call time, so changes to any
 * of them apply from the next request.
 */
package com.dradalin.chatsdk.lib

import android.net.Uri
import android.os.Build
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.api.getAuthBearer
import com.dradalin.chatsdk.i18n.LanguageManager
import com.dradalin.chatsdk.repository.UserManager
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class HttpHeaderInterceptor(
    private val userManager: UserManager,
    private val configStateFlow: MutableStateFlow<ASAPPConfig>,
    private val languageManager: LanguageManager
) : Interceptor {

    companion object {
        val USER_AGENT: String = "Android ${Build.VERSION.SDK_INT};${Build.MANUFACTURER} ${Build.MODEL}"
    }

    private fun addHeaders(request: Request): Request {
        if (!shouldInterceptRequest(request)) {
            return request
        }

        val asappConfig = configStateFlow.value
        val asapp = ASAPP
        // header() replaces any existing value of the same name, so these values override ones
        // already on the request.
        val requestBuilder = request.newBuilder()
            .header("Accept", "application/json")
            .header("User-Agent", USER_AGENT)
            .header("ASAPP-ClientDevice", asapp.deviceType.description)
            .header("ASAPP-CompanyMarker", asappConfig.appId)
            .header("ASAPP-RegionCode", asappConfig.regionCode)
            .header("ASAPP-ClientType", "consumer-android-sdk")
            .header("ASAPP-ClientVersion", "11.0.8")
            .header("ASAPP-ClientSecret", asappConfig.clientSecret)
            .header("ASAPP-PartnerAppVersion", asapp.partnerAppVersion)

        // Only the language code is sent, for example "fr" for fr-CA.
        languageManager.sdkLocale?.let {
            requestBuilder.header("ASAPP-Language", it.language)
        }

        // only add the session token if the request has no Authorization header yet
        if (userManager.hasSession) {
            val headerAuthorization = request.header("Authorization")
            if (headerAuthorization.isNullOrBlank()) {
                // add session token to request headers
                val authToken = getAuthBearer(userManager.currentSession?.sessionToken)
                // A null result from getAuthBearer leaves the request without an Authorization
                // header.
                if (authToken != null) {
                    requestBuilder.header("Authorization", authToken)
                }
            }
        }

        // Add the client query parameters to the URL
        val url = request.url.newBuilder()
            .addQueryParameter("ASAPP-ClientType", "consumer-android-sdk")
            .addQueryParameter("ASAPP-ClientVersion", "11.0.8")
            .addQueryParameter("ASAPP-PartnerAppVersion", asapp.partnerAppVersion)
            .build()
        // addQueryParameter appends, so a URL that already carries these parameters ends up with
        // them twice.
        requestBuilder.url(url)
        return requestBuilder.build()
    }

    private fun shouldInterceptRequest(request: Request): Boolean {
        val httpUrl = request.url
        val uri = Uri.parse(httpUrl.toString())
        val urlString = uri.toString()

        // Only the request's own host is compared with the configured API host (without its
        // scheme and port); the path and query are not considered.
        val config = ASAPP.instance.config
        // The host comes from ASAPP.instance.config, not from configStateFlow. Prefixing the
        // scheme lets toHttpUrlOrNull parse it, and an unparseable value gives null; equals(null)
        // is false, so no request is intercepted.
        val apiHost = "${config.urlScheme}://${config.hostName}".toHttpUrlOrNull()?.host
        return httpUrl.host.equals(apiHost, ignoreCase = true)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest: Request = addHeaders(request)

        return chain.proceed(newRequest)
    }
}
