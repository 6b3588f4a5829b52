/*
 * Adds a Bearer Authorization header to each request while clientToken is set; when the token is
 * null, the request passes through unchanged.
 */
package com.dradalin.chatsdk.metrics.interceptor

import okhttp3.Interceptor
import okhttp3.Response

internal class AuthorizationInterceptor: Interceptor {
    var clientToken: String? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        return clientToken
            ?.let { chain.proceed(chain.request().newBuilder().addHeader("Authorization", "Bearer $it").build()) }
            ?: chain.proceed(chain.request())
    }
}
