/*
 * Declares Retrofit suspend calls to gateway web endpoints for token generation and validation, an
 * identity check, logout and signal quality. Each returns the raw Response, so callers check
 * status and body themselves.
 */
package com.zentano.cma.feature_myaccount.data.remote

import com.zentano.cma.feature_myaccount.data.model.xtend.AuthTokenResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.IDCheckResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.SignalQualityResponse

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface XtenderApi {

    @GET("authApp.cmd")
    suspend fun generateToken(
        @Query("action") generateToken: String
    ): Response<AuthTokenResponse>

    /**
     * Same path as generateToken; the action value selects the operation, with tk and hash sent as
     * extra query parameters.
     */
    @GET("authApp.cmd")
    suspend fun validateToken(
        @Query("action") validateToken: String,
        @Query("tk") tk: String,
        @Query("hash") hash: String
    ): Response<AuthTokenResponse>

    @GET("ss-json/fgw.identity.check.json")
    suspend fun getIdentityCheck(): Response<IDCheckResponse>

    @GET("logout.cmd")
    suspend fun logoutSession(): Response<Any>

    /**
     * The Connection: close header asks the server to close the connection after this response
     * rather than keep it alive.
     */
    @GET("locallmngt.cmd")
    @Headers(
        "Connection: close"
    )
    suspend fun getSignalQuality(
        @Query("request") request: String
    ): Response<SignalQualityResponse>
}
