/*
 * Retrofit interface for customer authentication and websocket requests. authenticate returns the
 * full Response so callers can inspect the status code, while requestWebSocket returns its body
 * directly and throws on a non-2xx response.
 */
package com.dradalin.chatsdk.api

import com.dradalin.chatsdk.api.model.AuthRequestBody
import com.dradalin.chatsdk.api.model.WebSocketResponse
import com.dradalin.chatsdk.repository.session.ASAPPSession
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthApi {

    @POST("v2/customer/auth")
    suspend fun authenticate(
        @Body data: AuthRequestBody,
        @Header("Authorization") authHeader: String?,
    ): Response<ASAPPSession>

    @POST("v2/websocket/request")
    suspend fun requestWebSocket(): WebSocketResponse

}
