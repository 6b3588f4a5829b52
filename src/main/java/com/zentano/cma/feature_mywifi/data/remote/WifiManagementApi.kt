/*
 * Declares Retrofit suspend endpoints for a gateway's live topology, WLAN settings, gateway info,
 * operational status, home QoE score and client usage, plus an account IP check. Each call returns
 * Response<T>, so non-2xx results arrive as values to inspect rather than as exceptions. Two pairs
 * of overloads share a path and differ only by an extra gwReboot query flag.
 */
package com.zentano.cma.feature_mywifi.data.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query
import com.zentano.cma.feature_myaccount.data.model.xtend.EnableWPSResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.IPCheckResponse
import com.zentano.cma.feature_mywifi.data.model.GatewayInfo
import com.zentano.cma.feature_mywifi.data.model.clientusage.ClientUsageResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetHomeqoeResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse
import com.zentano.cma.feature_mywifi.data.model.livetopology.LiveTopologyResponse
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail

interface WifiManagementApi {
    /**
     * ext_bit and rd_bit default to "1". Kotlin supplies omitted defaults before the call reaches
     * Retrofit, so both queries are always sent.
     */
    @GET("/api/lightspeed/livetopology/{gwmac}")
    suspend fun fetchLiveTopology(
        @Path(value = "gwmac") gwMac: String,
        @Query("devicetype") deviceType: String,
        @Query(value = "ext_bit") extBit: String = "1",
        @Query(value = "rd_bit") rd: String = "1",
        @Query(value = "sessionid") sessionid: String
    ): Response<LiveTopologyResponse>

    /**
     * Overload of the call above that adds gwReboot; Retrofit sends the Boolean through toString
     * as gwReboot=true or gwReboot=false.
     */
    @GET("/api/lightspeed/livetopology/{gwmac}")
    suspend fun fetchLiveTopology(
        @Path(value = "gwmac") gwMac: String,
        @Query("devicetype") deviceType: String,
        @Query(value = "ext_bit") extBit: String = "1",
        @Query(value = "rd_bit") rd: String = "1",
        @Query(value = "sessionid") sessionid: String,
        @Query(value = "gwReboot") gwReboot: Boolean
    ): Response<LiveTopologyResponse>

    /**
     * The WlanDetail domain model is serialized directly as the POST body, and the result reuses
     * the EnableWPSResponse type.
     */
    @POST("/api/lightspeed/gwaction/setwlan/{gwmac}")
    suspend fun setWlanInfo(
        @Path(value = "gwmac") gwMac: String,
        @Query("devicetype") deviceType: String,
        @Body body: WlanDetail?,
        @Query(value = "sessionid") sessionid: String,
    ): Response<EnableWPSResponse>

    /**
     * The relative URL already holds pwhide=0, and Retrofit appends the annotated queries after it
     * in parameter order, for example ?pwhide=0&devicetype=x&staleness=5&sessionid=y.
     */
    @GET("api/lightspeed/gwaction/gwinfo/{gwmac}?pwhide=0")
    suspend fun getGetwayInfo(
        @Path(value = "gwmac") gwMac: String,
        @Query("devicetype") deviceType: String,
        @Query(value = "staleness") staleness: Int,
        @Query(value = "sessionid") sessionid: String,
    ): Response<GatewayInfo>

    /**
     * Unlike most calls here, it sends no sessionid, only the device type.
     */
    @GET("/api/lightspeed/operationalstatus/{gwmac}")
    suspend fun getOperationalStatus(
        @Path(value = "gwmac") gwmac: String,
        @Query("devicetype") deviceType: String,
    ): Response<GetOperationalStatusResponse>

    /**
     * Adds the same gwReboot Boolean query as the second fetchLiveTopology overload.
     */
    @GET("/api/lightspeed/operationalstatus/{gwmac}")
    suspend fun getOperationalStatus(
        @Path(value = "gwmac") gwmac: String,
        @Query("devicetype") deviceType: String,
        @Query(value = "gwReboot") gwReboot: Boolean
    ): Response<GetOperationalStatusResponse>

    /**
     * startDate and endDate are inserted as path segments exactly as given, so the caller must
     * supply whatever date format the server expects.
     */
    @GET("/api/lightspeed/homeqoe/{gwmac}/{startDate}/{endDate}")
    suspend fun getHomeqoeScore(
        @Path(value = "gwmac") gwMac: String,
        @Path(value = "startDate") startDate: String,
        @Path(value = "endDate") endDate: String,
        @Query("devicetype") deviceType: String,
        @Query(value = "sessionid") sessionid: String,
    ):Response<GetHomeqoeResponse>

    /**
     * Takes the same MAC, device type and session id as fetchLiveTopology, but without the ext_bit
     * and rd_bit flags.
     */
    @GET("/api/lightspeed/livetopology/clientsusage/{gwmac}")
    suspend fun getClientUsage(
        @Path(value = "gwmac") gwMac: String,
        @Query("devicetype") deviceType: String,
        @Query(value = "sessionid") sessionid: String,
    ): Response<ClientUsageResponse>


    @POST("api/account/ip")
    suspend fun getIPCheck(): Response<IPCheckResponse>

}
