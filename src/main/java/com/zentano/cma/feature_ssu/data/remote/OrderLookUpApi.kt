/*
 * Declares the Retrofit endpoints the self-setup flow calls: order lookup, gateway Wi-Fi
 * credentials and firmware status, provisioning start and status polling, optimum ID checks and
 * creation, and saving or loading client state. Each method is a suspend function that returns a
 * Retrofit Response. HTTP error codes therefore come back as unsuccessful responses that callers
 * must inspect, not as thrown exceptions.
 */
package com.zentano.cma.feature_ssu.data.remote

import com.zentano.cma.feature_ssu.data.remote.request.CreateOptimumIdRequest
import com.zentano.cma.feature_ssu.data.remote.request.OrderLookUpRequest
import com.zentano.cma.feature_ssu.data.remote.request.StartProvisioningRequest
import com.zentano.cma.feature_ssu.data.remote.response.CheckProvisioningResponse
import com.zentano.cma.feature_ssu.data.remote.response.ClientState
import com.zentano.cma.feature_ssu.data.remote.response.CpeStatus
import com.zentano.cma.feature_ssu.data.remote.response.CreateOptimumIdResponse
import com.zentano.cma.feature_ssu.data.remote.response.OrderLookUpResponse
import com.zentano.cma.feature_ssu.data.remote.response.StartProvisioningResponse
import com.zentano.cma.feature_ssu.data.remote.response.ValidateOptimumId
import com.zentano.cma.feature_ssu.data.remote.response.WifiCredentials

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface OrderLookUpApi {
    @POST("public/order/lookup")
    suspend fun postOrderLookUp(@Body orderLookUpRequest: OrderLookUpRequest): Response<OrderLookUpResponse>

    /**
     * Retrofit URL-encodes the activation code before placing it in the path.
     */
    @GET("public/gateway/info/{activationCode}")
    suspend fun getWifiCredentials(@Path("activationCode") activationCode: String): Response<WifiCredentials>

    @POST("public/order/provision")
    suspend fun startProvisioning(@Body startProvisioningRequest: StartProvisioningRequest): Response<StartProvisioningResponse>

    /**
     * Keyed by an activation id, not the activation code used by the gateway routes.
     */
    @GET("public/order/provision/{activationId}")
    suspend fun checkProvisioningStatus(@Path("activationId") activationId: String): Response<CheckProvisioningResponse>

    @GET("public/user/{optimumId}")
    suspend fun validateOptimumId(@Path("optimumId") optimumId: String): Response<ValidateOptimumId>

    /**
     * The trailing slash is sent as part of the request path.
     */
    @POST("public/optimum-id/")
    suspend fun createOptimumId(@Body createOptimumIdRequest: CreateOptimumIdRequest): Response<CreateOptimumIdResponse>

    /**
     * The response is parsed as the same ClientState type that was sent.
     */
    @POST("public/client/state")
    suspend fun saveClientState(@Body clientState: ClientState): Response<ClientState>

    @GET("public/client/state")
    suspend fun getClientState(): Response<ClientState>

    @GET("public/gateway/fwstatus/{activationCode}")
    suspend fun getCpeStatus(@Path("activationCode") activationCode: String): Response<CpeStatus>
}
