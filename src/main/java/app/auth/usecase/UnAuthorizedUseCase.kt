package app.auth.usecase

import app.auth.device.UnAuthorizedClientErrorRepository
import app.auth.device.UnAuthorizedRepository
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.DeviceUtil
import com.zentano.cma.core.util.Resource
import app.auth.session.SessionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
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
) : SessionRepository {
    private val _unAuthorizedMessage = MutableStateFlow<String?>(null)

    /** The message of the last refused registration, until a registration goes through. */
    override val unAuthorizedMessage: StateFlow<String?> = _unAuthorizedMessage.asStateFlow()

    suspend operator fun invoke(unAuthorizedMessage: String): Resource<Unit> {
        val deviceId = preferenceStorage.deviceId.first()
        val deviceRequest = DeviceUtil.getDeviceRequest()
        val result = if (deviceId.isEmpty()) {
            repository.deviceRegistrationUnAuthorized(deviceRequest)
        } else {
            repository.deviceRegistrationUpdateUnAuthorized(deviceId, deviceRequest)
        }
        _unAuthorizedMessage.value = if (result is Resource.Error) unAuthorizedMessage else null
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
