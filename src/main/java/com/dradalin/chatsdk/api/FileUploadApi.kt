/*
 * Declares Retrofit calls for file messages: one fetches a download URL and returns its response
 * model, while the other two post file or picture messages and, having no declared return type,
 * discard any response body.
 */
package com.dradalin.chatsdk.api

import com.dradalin.chatsdk.api.model.FileMessageDownloadUrlBody
import com.dradalin.chatsdk.api.model.FileMessageDownloadUrlResponse
import com.dradalin.chatsdk.api.model.FileMessageRequestBody
import com.dradalin.chatsdk.api.model.PictureMessageRequestBody


import retrofit2.http.Body
import retrofit2.http.POST

internal interface FileUploadApi {

    @POST("v1/customer/GetDownloadUrl")
    suspend fun getDownloadUrl(
        @Body body: FileMessageDownloadUrlBody
    ): FileMessageDownloadUrlResponse

    @POST("v1/customer/sendFileMessage")
    suspend fun sendFileMessage(
        @Body body: FileMessageRequestBody
    )

    @POST("v1/customer/SendPictureMessage")
    suspend fun sendPictureMessage(
        @Body body: PictureMessageRequestBody
    )
}
