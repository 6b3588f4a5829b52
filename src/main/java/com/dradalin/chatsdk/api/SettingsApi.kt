/*
 * Declares Retrofit calls for SDK configuration: both settings calls take the same request body
 * type and return the general or file-upload settings models, while updateContext posts a context
 * update and returns nothing.
 */
package com.dradalin.chatsdk.api

import com.dradalin.chatsdk.api.model.SDKSettingsRequestBody
import com.dradalin.chatsdk.api.model.UpdateContextRequestBody
import com.dradalin.chatsdk.models.SDKFileUploadSettings
import com.dradalin.chatsdk.models.SDKSettings

import retrofit2.http.Body
import retrofit2.http.POST

internal interface SettingsApi {
    @POST("v1/customer/getSdkSettings")
    suspend fun getSDKSettings(
        @Body body: SDKSettingsRequestBody,
    ): SDKSettings

    @POST("v1/customer/GetFileUploadConfiguration")
    suspend fun getFileUploadSettings(
        @Body body: SDKSettingsRequestBody,
    ): SDKFileUploadSettings

    @POST("v1/customer/updateContext")
    suspend fun updateContext(
        @Body body: UpdateContextRequestBody,
    )
}
