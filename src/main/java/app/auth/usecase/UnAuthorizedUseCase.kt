package app.auth.usecase

import app.auth.device.UnAuthorizedClientErrorRepository
import app.auth.device.UnAuthorizedRepository
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.DeviceUtil
import com.zentano.cma.core.util.Resource
import kotlinx.coroutines.flow.first

/**
 * After a call was refused (401), registers the device again without sign-in: a new
 * registration when no device id is stored, else an update of the stored one. A refused
 * registration is reported with the message the user is shown.
 */
class UnAuthorizedUseCase(
    private val repository: UnAuthorizedRepository,
    private val preferenceStorage: PreferenceStorage,
    private val unAuthorizedClientErrorRepository: UnAuthorizedClientErrorRepository
) {
    suspend operator fun invoke(unAuthorizedMessage: String): Resource<Unit> {
        val deviceId = preferenceStorage.deviceId.first()
        val deviceRequest = DeviceUtil.getDeviceRequest()
        val result = if (deviceId.isEmpty()) {
            repository.deviceRegistrationUnAuthorized(deviceRequest)
        } else {
            repository.deviceRegistrationUpdateUnAuthorized(deviceId, deviceRequest)
        }
        if (result is Resource.Error) {
            result.response?.let {
                unAuthorizedClientErrorRepository.logClientErrorUnAuthorized(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        it,
                        "UNAUTHORIZED",
                        "Device Registration",
                        unAuthorizedMessage,
                        false,
                        result.message ?: ""
                    )
                )
            }
        }
        return result
    }
}
