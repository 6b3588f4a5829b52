package app.auth.device

import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.remote.request.DeviceRequest

/**
 * Device registration before sign-in. Implemented by UnAuthorizedRepositoryImpl.
 */
interface UnAuthorizedRepository {
    suspend fun deviceRegistrationUnAuthorized(deviceRequest: DeviceRequest): Resource<Unit>
    suspend fun deviceRegistrationUpdateUnAuthorized(deviceId: String, deviceRequest: DeviceRequest): Resource<Unit>
}
