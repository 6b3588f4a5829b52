/*
 * Sends edited WLAN settings for the current device through the repository and reports failures.
 * The device MAC and type come from shared app state, with null turned into an empty string. Every
 * result is logged to analytics and returned unchanged.
 */
package app.wifi

import app.clienterror.ClientErrorRepository
import app.repository.WifiRepository
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail

class SetWlanInfoUseCase(
    private val wifiRepository: WifiRepository,
    private val clientErrorRepository: ClientErrorRepository
) {
    private val tag = "SetWlanInfoUseCase"
    suspend fun updateWlanInfo(
        getWlanDetails: WlanDetail,
        selectedOperation: String
    ): Resource<*> {
        val mac = AppState.deviceModel.deviceMac ?: ""
        val type = AppState.deviceModel.deviceType ?: ""
        val result = wifiRepository.setWlanInfo(mac, type, getWlanDetails)
        CMAAnalytics.logEvent(tag, "result ${result.response}")
        // Only an error that carries a response body produces a client-error report. An error
        // without one is logged to analytics alone.
        if (result is Resource.Error) {
            CMAAnalytics.logError(tag, "result ${result.response}")
            result.response?.let { responseBody ->
                clientErrorRepository.logClientError(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        "EDIT WIFI",
                        "Edit SSID and Password",
                        selectedOperation,
                        true,
                        result.message ?: ""
                    )
                )
            }
        }
        return result
    }

}
