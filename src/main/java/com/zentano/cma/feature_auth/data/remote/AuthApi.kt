/*
 * Declares the app's authentication, settings, device and client-config HTTP calls for Retrofit as
 * suspend functions. Each returns a retrofit2 Response, so callers can check the status code and
 * error body before reading the parsed body. The two token calls send form-encoded fields and take
 * their headers as a map from the caller. The other calls declare no per-call headers here.
 * Relative paths resolve against the base URL of the Retrofit instance that creates this
 * interface.
 */
package com.zentano.cma.feature_auth.data.remote

import com.google.gson.JsonObject
import com.zentano.cma.feature_auth.data.model.DeviceResponse
import com.zentano.cma.feature_auth.data.model.LoginResponse
import com.zentano.cma.feature_auth.data.model.MAUIResponse
import com.zentano.cma.feature_auth.data.model.SettingsResponse
import com.zentano.cma.feature_auth.data.remote.request.DeviceRequest
import com.zentano.cma.feature_auth.data.remote.request.ExtenderInfo
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthApi {

    @POST("oauth/token")
    @FormUrlEncoded
    suspend fun login(
        @HeaderMap authHeader: Map<String, String>,
        @FieldMap loginRequest: Map<String, String>
    ): Response<MAUIResponse>

    @POST("maui/token")
    @FormUrlEncoded
    suspend fun mauiToken(
        @HeaderMap configHeader: Map<String, String>,
        @FieldMap loginRequest: Map<String, String>
    ): Response<LoginResponse>

    /**
     * setting_name is URL-encoded into the path segment, and the raw RequestBody is sent as given,
     * so the caller chooses its media type.
     */
    @PUT("api/settings/settings/myoptimumapp/{setting_name}")
    suspend fun updateSettings(
        @Path(value = "setting_name") settingName: String,
        @Body settingsData: RequestBody,
    ): Response<Any>

    @GET("api/account/")
    suspend fun getUserAccount(): Response<MyAccountModel>

    @GET("api/settings/settings/myoptimumapp")
    suspend fun getSettings(): Response<SettingsResponse>

    /**
     * size defaults to "3x", while format and sinceModified have no default and must be passed.
     * The unparsed ResponseBody must be consumed or closed by the caller.
     */
    @GET("images/deviceIcons")
    suspend fun getDeviceIcon(
        @Query("format") format: String,
        @Query("size") size: String = "3x",
        @Query("sinceModified") sinceModified: String,
    ): Response<ResponseBody>

    @POST("api/device/device/")
    suspend fun devicePostService(
        @Body deviceRequest: DeviceRequest,
    ): Response<DeviceResponse>

    /**
     * Unlike devicePostService, this call targets an existing device through the deviceId path
     * segment while sending the same DeviceRequest body.
     */
    @PUT("api/device/device/id/{deviceId}")
    suspend fun devicePutService(
        @Path("deviceId") deviceId: String,
        @Body deviceRequest: DeviceRequest,
    ): Response<DeviceResponse>

    @GET("api/clientConfig")
    suspend fun getConfig(
        @HeaderMap configHeader: Map<String, String>
    ): Response<JsonObject>

    @POST("oauth/logout")
    suspend fun logoutUser(): Response<Any>

    /**
     * Uses the getSettings path without a setting name and serializes ExtenderInfo through the
     * configured converter.
     */
    @PUT("api/settings/settings/myoptimumapp")
    suspend fun updateSettingsForExtender(
        @Body extenderInfo: ExtenderInfo
    ): Response<Any>
}
