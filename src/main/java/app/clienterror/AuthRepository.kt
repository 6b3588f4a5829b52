package app.clienterror

import com.google.gson.JsonObject
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.model.SettingsResponse
import com.zentano.cma.feature_auth.data.remote.request.DeviceRequest
import com.zentano.cma.feature_auth.data.remote.request.ExtenderInfo
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Sign-in, tokens, config, settings, account and device registration. Implemented by
 * AuthRepositoryImpl.
 */
interface AuthRepository {
    suspend fun deviceInitRegistration(deviceRequest: DeviceRequest): Resource<Unit>
    suspend fun deviceRegistrationUpdate(deviceId: String, deviceRequest: DeviceRequest): Resource<Unit>
    suspend fun getConfig(): Resource<Unit>
    suspend fun getDeviceIcon(format: String, iconExists: Boolean): Response<ResponseBody>
    suspend fun getSettings(): Resource<SettingsResponse>
    suspend fun getUserAccount(): Resource<MyAccountModel>
    suspend fun getUserAccountFromDB(): MyAccountModel
    suspend fun login(userName: String, password: String): Resource<Unit>
    suspend fun logout(): Resource<Unit>
    suspend fun mauiToken(userName: String, password: String): Resource<Unit>
    suspend fun setConfigInLocalDb(configDto: JsonObject?)
    suspend fun updateSettings(settingName: String, settingsData: RequestBody): Resource<Unit>
    suspend fun updateSettingsForExtender(extenderInfo: ExtenderInfo): Resource<Unit>
}
