/*
 * Reads the current device's operational status and turns it into the app-wide WiFi connection
 * state. fetchOperationalStatus requests the status for the MAC and type in AppState.deviceModel.
 * On error it reports to analytics and the client error log, then returns the response unchanged.
 * updateWifiStatus stores a response in AppState, derives the gateway state from it and publishes
 * that state to AppState.wifiStatus, the same value DeviceRestartUseCase sets to Failed.
 */
package app.wifi

import app.clienterror.ClientErrorRepository
import app.wifi.extender.ConnectionState
import app.repository.WifiRepository
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse

class WifiStatusUseCase(
    private val wifiRepository: WifiRepository,
    private val clientErrorRepository: ClientErrorRepository
) {
    /**
     * Updates the app-level WiFi status from the operational status response.
     */
    fun updateWifiStatus(operationalStatusResponse: GetOperationalStatusResponse): ConnectionState {
        AppState.operationalStatusResponse.value = operationalStatusResponse
        // Case-insensitive here, so GPON also counts and the top-level operationalStatus is
        // mapped; other technologies map the cable modem status, and a missing cm or cmtsInfo
        // passes null.
        val gatewayStatus = if ("gpon".equals(AppState.deviceModel.accesstech, ignoreCase = true)) {
            WiFiUtils().getGatewayStatus(operationalStatusResponse.operationalStatus)
        }else {
            WiFiUtils().getGatewayStatus(operationalStatusResponse.cm?.cmtsInfo?.cmStatus)
        }
        // Written after the response, so observers of this status can already read the matching
        // response from AppState.
        AppState.wifiStatus.value = gatewayStatus
        return gatewayStatus
    }

    /**
     * Fetches the operational status for the current device and reports a failed request
     * to analytics and the client error log.
     */
    suspend fun fetchOperationalStatus(
        screenName: String,
        screen: String,
        section: String
    ): Resource<GetOperationalStatusResponse> {
        // Logged before the request, so the event counts attempts whatever their outcome.
        CMAAnalytics.logEvent(screenName, "getOperationalStatus")
        val deviceModel = AppState.deviceModel
        val macId = deviceModel.deviceMac ?: ""
        val type = deviceModel.deviceType ?: ""
        val response = wifiRepository.getOperationalStatus(macId, type)
        when (response) {
            is Resource.Error -> {
                // The analytics error is logged even without a response; the client error log
                // needs one and is skipped otherwise.
                CMAAnalytics.logError(screenName, "error ${response.response}")
                response.response?.let {
                    clientErrorRepository.logClientError(
                        ClientErrorReportingHelper.generateClientErrorRequest(
                            it, screenName, screen, section,
                            true, response.message ?: ""
                        )
                    )
                }
            }
            else -> {}
        }
        return response
    }
}
