/*
 * Fetches gateway information for the device held in AppState and, on success, publishes it to
 * AppState.wlanDetail. On an error that carries an HTTP response, it builds a client-error report
 * labelled for the Wi-Fi home SSID display and sends it through ClientErrorRepository. Nothing is
 * returned, so callers observe the outcome only through the shared AppState.
 */
package app.wifi

import app.clienterror.ClientErrorRepository
import app.repository.WifiRepository
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.toWlanDetail

class GetGatewayInfoUseCase(
    private val wifiRepository: WifiRepository,
    private val clientErrorRepository: ClientErrorRepository,
) {
    private val logTag = "GetGatewayInfoUseCase"

    suspend operator fun invoke() {
        CMAAnalytics.logEvent(logTag, "invoke")
        // A missing MAC or type is sent as an empty string; the request still goes out.
        val mac = AppState.deviceModel.deviceMac ?: ""
        val type = AppState.deviceModel.deviceType ?: ""
        //call getGatewayInfo
        val resource = wifiRepository.getGatewayInfo(mac, type=type, skipPing = 0)
        when (resource) {
            is Resource.Success -> {
                CMAAnalytics.logEvent(logTag, "success ${resource.data}")
                // If success carries null data, or a payload whose error field equals 1,
                // wlanDetail keeps its previous value.
                resource.data?.let { gwInfo ->
                    if(gwInfo.error != 1) {
                        AppState.wlanDetail.value = gwInfo.toWlanDetail()
                    }
                }
            }
            is Resource.Error -> {
                CMAAnalytics.logError(logTag, "error ${resource.response}")
                // An error without an HTTP response is only logged to analytics and never reported
                // as a client error.
                resource.response?.let {
                    val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        httpResponse = it,
                        screen = "WIFI HOME",
                        section = "SSID Display",
                        uimessage = "",
                        sendBody = true,
                        message = resource.message ?: ""
                    )
                    clientErrorRepository.logClientError(clientErrorRequest)
                }

            }
            else -> {}
        }
    }
}
