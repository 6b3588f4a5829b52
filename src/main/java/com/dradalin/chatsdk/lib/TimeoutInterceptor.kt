/*
 * Applies a per-call timeout, read from the SDK settings on every request.
 */
package com.dradalin.chatsdk.lib

import com.dradalin.chatsdk.repository.settings.SettingsManager
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

internal class TimeoutInterceptor(private val settingsManager: SettingsManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val timeoutMs = settingsManager.sdkSettings.globalRequestTimeoutMS.toInt()
        // A positive value sets the connect, read and write timeouts alike, so 5000 gives five
        // seconds each. Zero or a negative value keeps the client's own timeouts.
        return when {
            timeoutMs > 0 -> {
                chain
                    .withConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .withReadTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .proceed(chain.request())
            }
            else -> {
                chain.proceed(chain.request())
            }
        }
    }
}
