package com.zentano.cma.feature_unauth.data.remote

import com.zentano.cma.feature_auth.data.remote.request.ClientErrorRequest
import com.zentano.cma.feature_auth.data.remote.request.ClientMetricRequest
import com.zentano.cma.feature_auth.data.remote.response.ClientErrorResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Client error and metric reports sent before sign-in (the twin of ClientErrorApi).
 */
interface UnAuthorizedClientErrorApi {

    @POST("public/error")
    suspend fun logClientErrorUnAuthorized(
        @HeaderMap header: Map<String, String>,
        @Body clientErrorRequest: ClientErrorRequest
    ): Response<ClientErrorResponse>

    @POST("public/metric")
    suspend fun logClientMetricUnAuthorized(
        @HeaderMap header: Map<String, String>,
        @Body clientMetricRequest: ClientMetricRequest
    ): Response<ClientErrorResponse>
}
