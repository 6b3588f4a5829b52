package app.auth.device

import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.DeviceUtil
import com.zentano.cma.feature_unauth.data.remote.RefreshApi

class DeviceRegistrationRefresher(
    private val refreshApi: RefreshApi,
    private val preferenceStorage: PreferenceStorage,
) {
    /**
     * Re-registers the device with an auth header built from the Firebase token
     * and stores the returned device id.
     * Returns false when the call is not successful or throws.
     */
    suspend fun refreshDeviceRegistration(): Boolean {
        // Token lookup and header building are inside the try, so their failures also return false
        // instead of propagating.
        return try {
            val token = AppUtil.getFirebaseToken()
            val authHeader = DeviceUtil.getAuthHeader(token)

            val request = DeviceUtil.getDeviceRequest()
            val response = refreshApi.refreshDeviceRegistrationUnAuthorized(authHeader, request)

            if (response.isSuccessful) {
                // A successful response with no body or no id still returns true and leaves the
                // stored device id unchanged.
                response.body()?.id?.let { deviceId ->
                    preferenceStorage.setDeviceId(deviceId)
                }
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }
}
