package com.zentano.cma.feature_unauth.data.remote

import com.zentano.cma.feature_auth.data.model.DeviceResponse
import com.zentano.cma.feature_auth.data.remote.request.DeviceRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Re-registers the device when a call was refused; served by its own client without
 * RetryInterceptor (see UnAuthorizedModule).
 */
interface RefreshApi {

    @POST("public/device/device/")
    suspend fun refreshDeviceRegistrationUnAuthorized(
        @HeaderMap authHeader: Map<String, String>,
        @Body deviceRequest: DeviceRequest,
    ): Response<DeviceResponse>
}
