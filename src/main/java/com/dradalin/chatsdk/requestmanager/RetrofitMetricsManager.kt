package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.ASAPPConfig
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.utils.launchOrErr
import java.lang.reflect.Field
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.Retrofit

internal class RetrofitMetricsManager(
    coroutineScope: CoroutineScope,
    configStateFlow: MutableStateFlow<ASAPPConfig>,
    okHttpClient: OkHttpClient,
) {
    companion object {
        val TAG: String = RetrofitMetricsManager::class.java.simpleName

        // Prefixes the first host label with "-frontend" and builds an https URL. A plain
        // "http://" host (a local backend) serves the metrics paths itself and is used as given.
        fun getMetricsBaseUrl(apiBaseUrl: String): String =
            if (apiBaseUrl.startsWith("http://")) apiBaseUrl
            else with(apiBaseUrl.split('.').toMutableList()) {
                this[0] = this[0] + "-frontend"
                // No path is added, so the URL's path is "/" and passes Retrofit's trailing-slash
                // check.
                joinToString(separator = ".", prefix = "https://")
            }
    }

    val retrofit: Retrofit =
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create())
            .baseUrl(getMetricsBaseUrl(configStateFlow.value.apiHostName))
            .client(okHttpClient)
            .build()

    init {
        coroutineScope.launchOrErr(TAG, "init") {
            // This runs once with the initial config, because a StateFlow replays its current
            // value, and then on each change.
            configStateFlow.collect { onConfigUpdated(it) }
        }
    }

    private fun onConfigUpdated(config: ASAPPConfig) {
        try {
            // updating baseUrl using reflection
            // baseUrl
            val hostNameField: Field = Retrofit::class.java.getDeclaredField("baseUrl")
            hostNameField.isAccessible = true
            // Only the host name is taken from the config. Unlike the main API URL, the scheme is
            // https unless the host is given as a plain "http://" one.
            val newUrl: HttpUrl = getMetricsBaseUrl(config.apiHostName).toHttpUrl()
            hostNameField.set(retrofit, newUrl)
            // serviceMethodCache
            val internalCacheField: Field =
                Retrofit::class.java.getDeclaredField("serviceMethodCache")
            internalCacheField.isAccessible = true
            val internalCache: MutableMap<*, *> =
                internalCacheField[retrofit] as MutableMap<*, *>
            internalCache.clear()
        } catch (exc: Exception) {
            ASAPPLog.e(TAG, "(onConfigUpdated)", exc)
        }
    }
}
