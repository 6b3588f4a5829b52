package com.zentano.cma.feature_unauth.data.remote

import com.zentano.cma.feature_auth.data.model.DeviceResponse
import com.zentano.cma.feature_auth.data.remote.request.DeviceRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Device registration before sign-in: the caller sends the device headers with the Firebase
 * token instead of a bearer token.
 */
interface UnAuthorizedApi {

    @POST("public/device/device/")
    suspend fun deviceRegisterUnAuthorized(
        @HeaderMap authHeader: Map<String, String>,
        @Body deviceRequest: DeviceRequest,
    ): Response<DeviceResponse>

    @PUT("public/device/device/id/{deviceId}")
    suspend fun deviceRegisterPutUnAuthorized(
        @HeaderMap authHeader: Map<String, String>,
        @Path("deviceId") deviceId: String,
        @Body deviceRequest: DeviceRequest,
    ): Response<DeviceResponse>
}
