package com.zentano.cma.core.data.remote

import app.auth.device.DeviceRegistrationRefresher
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import javax.inject.Inject

/**
 * A call refused with 401 re-registers the device through DeviceRegistrationRefresher and is
 * sent once more when that succeeds. The refresh uses its own client, which has no
 * RetryInterceptor, so a refused refresh is not repeated.
 */
class RetryInterceptor @Inject constructor(
    private val refreshAPIRepository: DeviceRegistrationRefresher
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code != 401) return response
        val refreshed = runBlocking { refreshAPIRepository.refreshDeviceRegistration() }
        if (!refreshed) return response
        response.close()
        return chain.proceed(request.newBuilder().build())
    }
}
