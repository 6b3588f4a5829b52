/*
 * Declares two Retrofit POST calls that report a client error or a timing metric. Both take a
 * caller-supplied header map and share ClientErrorResponse as the parsed reply type.
 */
package com.zentano.cma.feature_auth.data.remote

import com.zentano.cma.feature_auth.data.remote.request.ClientErrorRequest
import com.zentano.cma.feature_auth.data.remote.request.ClientMetricRequest
import com.zentano.cma.feature_auth.data.remote.response.ClientErrorResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface ClientErrorApi {

    @POST("api/error")
    suspend fun logClientError(
        @HeaderMap header: Map<String, String>,
        @Body clientErrorRequest: ClientErrorRequest
    ): Response<ClientErrorResponse>

    /**
     * The leading slash makes this path resolve from the host root, dropping any path segment in
     * the base URL, unlike "api/error".
     */
    @POST("/api/metric")
    suspend fun logClientMetric(
        @HeaderMap header: Map<String, String>,
        @Body clientMetricRequest: ClientMetricRequest
    ): Response<ClientErrorResponse>
}
