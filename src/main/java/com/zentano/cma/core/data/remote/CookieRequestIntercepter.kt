/*
 * Adds stored session and XSRF cookies to outgoing requests for a few URL patterns, reading the
 * values from PreferenceStorage. Each call blocks until the first value of each preference Flow is
 * read. For matching URLs it sends a combined Cookie header plus a separate X-XSRF-TOKEN header,
 * and every request, matching or not, gets an Accept header for JSON.
 */
package com.zentano.cma.core.data.remote

import com.zentano.cma.core.data.local.PreferenceStorage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

class CookieRequestIntercepter @Inject constructor(
    preferenceStorage: PreferenceStorage
) : Interceptor {

    private val albSessionIdCookie: Flow<String> = preferenceStorage.albSessionIdCookie
    private val albXSRFCookie: Flow<String> = preferenceStorage.albXSRFCookie

    private fun getAlbCookies(
        albSessionIdCookie: Flow<String>,
        albXSRFCookie: Flow<String>
    ): String = runBlocking {
        // Example: session "SESSIONID=s1" and token "t1" give "SESSIONID=s1;XSRF-TOKEN=t1"; with
        // only the token, "XSRF-TOKEN=t1"; with neither, an empty string.
        var cookies = ""

        // Get Session Cookie
        val sessionCookie = albSessionIdCookie.first()
        if (sessionCookie.isNotEmpty()) {
            cookies += sessionCookie
        }

        // Get XSRF Cookie
        val xsrfCookie = albXSRFCookie.first()
        val xsrfHeader: String = if (xsrfCookie.isNotEmpty()) {
            "XSRF-TOKEN=$xsrfCookie"
        } else {
            ""
        }

        cookies = when {
            cookies.isNotEmpty() -> cookies + ";" + xsrfHeader
            xsrfHeader.isNotEmpty() -> xsrfHeader
            else -> cookies
        }

        return@runBlocking cookies
    }

    /**
     * Checked in order, first match wins; a URL matching no pattern, like the identity check and
     * token generation, gets no cookies.
     */
    private fun requiresAlbCookieHeader(url: String): Boolean = when {
        url.contains("ss-json/fgw.identity.check.json") -> false
        url.contains("authApp.cmd?action=generateToken") -> false
        url.contains("authApp.cmd?action=validateToken") -> true
        url.contains("locallmngt.cmd") -> true
        url.contains("logout.cmd") -> true
        else -> false
    }


    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        runBlocking {

            val url = chain.request().url.toString()
            if (!requiresAlbCookieHeader(url = url)) return@runBlocking

            val cookie = getAlbCookies(
                albSessionIdCookie = albSessionIdCookie,
                albXSRFCookie = albXSRFCookie
            )
            if (cookie.isNotEmpty()) {
                requestBuilder.addHeader("Cookie", cookie)
            }


            // The token is read again from its Flow rather than taken from the Cookie string, and
            // goes out as its own header only when non-empty.
            val xsrfHeaderValue = albXSRFCookie.first()
            if (xsrfHeaderValue.isNotEmpty()) {
                requestBuilder.addHeader("X-XSRF-TOKEN", xsrfHeaderValue)
            }
        }

        requestBuilder.addHeader("Accept", "application/json")

        return chain.proceed(
            request = requestBuilder.build()
        )
    }
}
