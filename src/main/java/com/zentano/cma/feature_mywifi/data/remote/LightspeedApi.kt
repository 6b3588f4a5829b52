/*
 * Declares Retrofit suspend endpoints under the lightspeed paths: node and profile lookups, speed
 * tests, reboots, WPS, access profiles, internet pause and node updates. Each method returns
 * Response<T>, so a non-2xx status comes back as a value the caller must check, for example with
 * isSuccessful, rather than as a thrown exception; network failures still throw from the suspend
 * call. All but three calls carry a sessionid query: getCPEInfo and both reboot calls do not.
 * Paths with a leading slash resolve from the host root, and the others resolve relative to the
 * base URL's path.
 */
package com.zentano.cma.feature_mywifi.data.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import com.zentano.cma.feature_myaccount.data.model.profile_pause.AccessProfileRequest
import com.zentano.cma.feature_myaccount.data.model.profile_pause.AccessProfileResponse
import com.zentano.cma.feature_myaccount.data.model.profile_pause.AccessProfiles
import com.zentano.cma.feature_myaccount.data.model.xtend.EnableWPSResponse
import com.zentano.cma.feature_mywifi.data.model.CPEInfoList
import com.zentano.cma.feature_mywifi.data.model.SetNodeResponse
import com.zentano.cma.feature_mywifi.data.model.internetpause.ClientPauseResponse
import com.zentano.cma.feature_mywifi.data.model.internetpause.InternetPauseResponse
import com.zentano.cma.feature_mywifi.data.model.internetpause.ProfilePauseResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.DeleteProfileResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetProfileResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.RebootResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.SetProfileResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.SpeedTestResponse
import com.zentano.cma.feature_mywifi.data.remote.request.DeleteProfileRequest
import com.zentano.cma.feature_mywifi.data.remote.request.SetNodeRequest
import com.zentano.cma.feature_mywifi.data.remote.request.SetProfileRequest

/**
 * Retrofit builds the implementation at runtime from these annotations, so every request detail
 * lives in the annotations and parameter types.
 */
interface LightspeedApi {

    /**
     * Both fields and sn are plain strings sent as one query value each, as in ?fields=a&sn=b. The
     * leading slash drops any path segment in the base URL.
     */
    @GET("/api/lightspeed/map/cpeinfo")
    suspend fun getCPEInfo(
        @Query(value = "fields") fields: String,
        @Query(value = "sn") serialNumbers: String
    ): Response<CPEInfoList>

    /**
     * Looks up by the mac query, and the response body is decoded into a list of NodesItem rather
     * than a single wrapper object.
     */
    @GET("api/lightspeed/dbutils/getallnodes")
    suspend fun getAllNodes(
        @Query("mac") mac: String,
        @Query(value = "sessionid") sessionid: String,
    ): Response<List<NodesItem>>

    /**
     * Shares its path with deleteProfile, so the HTTP method, POST here, is the only thing that
     * tells the two calls apart.
     */
    @POST("api/lightspeed/dbutils/setprofile")
    suspend fun setProfile(
        @Body setProfileRequest: SetProfileRequest?,
        @Query(value = "sessionid") sessionid: String,
    ): Response<SetProfileResponse>

    @HTTP(method = "DELETE", path = "api/lightspeed/dbutils/setprofile", hasBody = true)
    suspend fun deleteProfile(
        @Body deleteProfileRequest: DeleteProfileRequest?,
        @Query(value = "sessionid") sessionid: String,
    ): Response<DeleteProfileResponse>

    /**
     * Takes no identifier besides sessionid.
     */
    @GET("api/lightspeed/dbutils/getprofile")
    suspend fun getProfile(
        @Query(value = "sessionid") sessionid: String,
    ): Response<GetProfileResponse>

    /**
     * Fiber variant of the reboot: the gateway MAC goes in the path and oltip and onu go in the
     * query. It has no sessionid and is sent as a GET.
     */
    @GET("api/lightspeed/gwaction/onureboot/{gwmac}")
    suspend fun getRebootFiber(
        @Path(value = "gwmac") gwMac: String,
        @Query("oltip") oltip: String,
        @Query("onu") onu: String,
    ): Response<RebootResponse>

    /**
     * Takes six query values plus the MAC in the path, and every one is a String, so callers
     * format numbers such as bw_up themselves before the call.
     */
    @GET("api/lightspeed/speedtest/{gwmac}")
    suspend fun getSpeedTest(
        @Path(value = "gwmac") gwMac: String,
        @Query("bw_up") bwUp: String,
        @Query("bw_down") bwDown: String,
        @Query("region") region: String,
        @Query("accessTech") accessTech: String,
        @Query("device_type") deviceType: String,
        @Query(value = "sessionid") sessionId: String,
    ): Response<SpeedTestResponse>

    /**
     * Uses the same path as getSpeedTest with four extra queries (olt, olt_ip, gwip and onu), so
     * both variants reach one endpoint and differ only in the query string.
     */
    @GET("api/lightspeed/speedtest/{gwmac}")
    suspend fun getSpeedTestGPON(
        @Path(value = "gwmac") gwMac: String,
        @Query("bw_up") bwUp: String,
        @Query("bw_down") bwDown: String,
        @Query("region") region: String,
        @Query("accessTech") accessTech: String,
        @Query("device_type") deviceType: String,
        @Query("sessionid") sessionid: String,
        @Query("olt") olt: String,
        @Query("olt_ip") oltIp: String,
        @Query("gwip") gwip: String,
        @Query("onu") onu: String,
    ): Response<SpeedTestResponse>

    /**
     * Non-fiber counterpart of getRebootFiber: it uses the cmreboot path with cmtsip and cmip
     * instead of oltip and onu, and likewise sends no sessionid.
     */
    @GET("api/lightspeed/gwaction/cmreboot/{gwmac}")
    suspend fun getRebootNonFiber(
        @Path(value = "gwmac") gwMac: String,
        @Query("cmtsip") cmtsip: String,
        @Query("cmip") cmip: String,
    ): Response<RebootResponse>

    /**
     * The query here is devicetype, without the underscore used by device_type in the speed test
     * calls, so the two names are not interchangeable.
     */
    @GET("/api/lightspeed/gwaction/wpsconnect/{gwmac}")
    suspend fun enableWPS(
        @Path("gwmac") gwMac: String,
        @Query("devicetype") deviceType: String,
        @Query(value = "sessionid") sessionid: String,
    ): Response<EnableWPSResponse>

    //Access profiles
    @GET("/api/lightspeed/dbutils/accessprofilesbyclients")
    suspend fun getAccessProfile(
        @Query(value = "sessionid") sessionid: String,
    ): Response<AccessProfiles>


    /**
     * Sends the request as a PUT body. The reply is decoded as AccessProfileResponse, a different
     * model from the AccessProfiles returned by getAccessProfile.
     */
    @PUT("/api/lightspeed/dbutils/accessprofiles")
    suspend fun setAccessProfile(
        @Body accessProfileRequest: AccessProfileRequest?,
        @Query(value = "sessionid") sessionid: String,
    ): Response<AccessProfileResponse>

    /**
     * Unfiltered read. The by-pid and by-client calls below narrow the same resource by path
     * segment, and all three decode to InternetPauseResponse.
     */
    @GET("/api/lightspeed/dbutils/internetpause")
    suspend fun getInternetPause(
        @Query(value = "sessionid") sessionid: String,
    ): Response<InternetPauseResponse>

    /**
     * Retrofit converts the Int pid to its decimal text for the path segment, so pid 7 gives
     * .../internetpause/pid/7.
     */
    @GET("/api/lightspeed/dbutils/internetpause/pid/{pid}")
    suspend fun getInternetPauseByPid(
        @Path(value = "pid") pid: Int,
        @Query(value = "sessionid") sessionid: String,
    ): Response<InternetPauseResponse>

    /**
     * The MAC is placed as a path segment, and Retrofit URL-encodes path values unless encoded =
     * true is set.
     */
    @GET("/api/lightspeed/dbutils/internetpause/client/{mac}")
    suspend fun getInternetPauseByClient(
        @Path(value = "mac") mac: String,
        @Query(value = "sessionid") sessionid: String,
    ): Response<InternetPauseResponse>

    /**
     * pauseType is a free String placed in the path, so the values it accepts are set by the
     * server. The reply is a ProfilePauseResponse.
     */
    @PUT("/api/lightspeed/dbutils/internetpause/pid/{pid}/{pauseType}")
    suspend fun pauseByPid(
        @Path(value = "pid") pid: Int,
        @Path(value = "pauseType") pauseType: String,
        @Query(value = "sessionid") sessionid: String,
    ): Response<ProfilePauseResponse>

    /**
     * Pauses by MAC alone and returns ClientPauseResponse, not the ProfilePauseResponse of
     * pauseByPid.
     */
    @PUT("/api/lightspeed/dbutils/internetpause/client/{mac}/{pauseType}")
    suspend fun pauseByClient(
        @Path(value = "mac") mac: String,
        @Path(value = "pauseType") pauseType: String,
        @Query(value = "sessionid") sessionid: String,
    ): Response<ClientPauseResponse>

    /**
     * The path order is pid, pauseType, mac. Because pauseType and mac are both Strings, swapping
     * them at the call site still compiles but builds a different URL.
     */
    @PUT("/api/lightspeed/dbutils/internetpause/pid/{pid}/{pauseType}/{mac}")
    suspend fun pauseByClientWithProfile(
        @Path(value = "pid") pid: Int,
        @Path(value = "pauseType") pauseType: String,
        @Path(value = "mac") mac: String,
        @Query(value = "sessionid") sessionid: String,
    ): Response<ClientPauseResponse>

    /**
     * Sends a SetNodeRequest body. Unlike the slash-less dbutils calls above, this path resolves
     * from the host root.
     */
    @POST("/api/lightspeed/dbutils/setnode")
    suspend fun setNode(
        @Body setNodeRequest: SetNodeRequest?,
        @Query(value = "sessionid") sessionid: String,
    ): Response<SetNodeResponse>
}
