package com.dradalin.chatsdk.api

import com.dradalin.chatsdk.api.model.ResolveLinkRequestBody
import com.dradalin.chatsdk.api.model.ResolveLinkResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Turns an action link into a web or app link.
 */
internal interface DeepLinkApi {
    @POST("v1/customer/ResolveLink")
    suspend fun resolveLink(@Body body: ResolveLinkRequestBody): ResolveLinkResponse
}
