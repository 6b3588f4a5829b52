/*
 * Declares Retrofit calls that register and unregister a device for push messages; registration
 * returns a response model, while deregistration returns nothing and takes its own Authorization
 * header, which Retrofit leaves out when passed null.
 */
package com.dradalin.chatsdk.api

import com.dradalin.chatsdk.api.model.DeregisterDeviceBody
import com.dradalin.chatsdk.api.model.RegisterDeviceBody
import com.dradalin.chatsdk.api.model.RegisterDeviceResponse

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface UserDeviceApi {
    @POST("v1/customer/pushregister")
    suspend fun registerDevice(
        @Body body: RegisterDeviceBody,
    ): RegisterDeviceResponse

    @POST("v1/customer/pushderegister")
    suspend fun deregisterDevice(
        @Body body: DeregisterDeviceBody,
        @Header("Authorization") authHeader: String?,
    )
}
