/*
 * Builds a Retrofit instance whose base URL is the config's scheme, host and API path, and keeps
 * it in step with config changes. Init collects the config state flow in the given scope, and each
 * emitted config overwrites Retrofit's private base URL field by reflection. It then clears
 * Retrofit's cached service methods. Exceptions along the way are logged, not rethrown.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.utils.launchOrErr
import com.google.gson.Gson
import java.lang.reflect.Field
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RetrofitManager(
    httpClient: OkHttpClient,
    coroutineScope: CoroutineScope,
    configStateFlow: MutableStateFlow<ASAPPConfig>,
    gson: Gson,
    private val apiBase: String
) {

    companion object {
        val TAG: String = RetrofitManager::class.java.simpleName
    }

    /**
     * Built from the flow's current value; a StateFlow collector also receives that value first,
     * so the reflection path runs once right away.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(gson))
        .baseUrl(getBaseUrlFromConfig(configStateFlow.value))
        .client(httpClient)
        .build()

    init {
        coroutineScope.launchOrErr(TAG, "init") {
            configStateFlow.collect { onConfigUpdated(it) }
        }
    }

    private fun getBaseUrlFromConfig(config: ASAPPConfig): String =
        "${config.urlScheme}://${config.hostName}/$apiBase"

    private fun onConfigUpdated(config: ASAPPConfig) {
        try {
            // updating baseUrl using reflection
            // baseUrl
            val hostNameField: Field = Retrofit::class.java.getDeclaredField("baseUrl")
            hostNameField.isAccessible = true
            // toHttpUrl throws on a malformed string before the field is set, so the previous base
            // URL remains.
            val newUrl: HttpUrl = getBaseUrlFromConfig(config).toHttpUrl()
            hostNameField.set(retrofit, newUrl)
            // serviceMethodCache
            val internalCacheField: Field =
                Retrofit::class.java.getDeclaredField("serviceMethodCache")
            internalCacheField.isAccessible = true
            val internalCache: MutableMap<*, *> =
                internalCacheField[retrofit] as MutableMap<*, *>
            // Cleared so that methods cached with the old base URL are parsed again on their next
            // call.
            internalCache.clear()
        } catch (exc: Exception) {
            ASAPPLog.e(TAG, "(onConfigUpdated)", exc)
        }
    }
}
