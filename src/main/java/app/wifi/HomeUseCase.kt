/*
 * Gathers the calls behind the home screen: refreshing gateway information into
 * AppState.wlanDetail, fetching the home QoE score, reading the cached user account and forwarding
 * client metrics. The device MAC and type for the network calls come from AppState.deviceModel.
 * Both network fetches report HTTP error responses through ClientErrorRepository, with screen and
 * section labels naming where the failure appeared.
 */
package app.wifi

import app.clienterror.ClientErrorRepository
import app.repository.HomeRepository
import app.repository.WifiRepository
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.remote.request.ClientMetricRequest
import com.zentano.cma.feature_mywifi.data.model.toWlanDetail

class HomeUseCase(
    private val homeRepository: HomeRepository,
    private val repository: WifiRepository,
    private val clientErrorRepository: ClientErrorRepository,
) {
    private val logTag = "HomeUseCase"

    /**
     * Follows the same flow as GetGatewayInfoUseCase but uses the section label SSID. An exception
     * thrown while converting the payload is caught and sent to analytics, so it never reaches the
     * caller and wlanDetail stays unchanged.
     */
    suspend fun fetchGatewayInfo() {
        CMAAnalytics.logEvent(logTag, "getGatewayInfo")
        val mac = AppState.deviceModel.deviceMac ?: ""
        val type = AppState.deviceModel.deviceType ?: ""
        //call getGatewayInfo
        val resource = repository.getGatewayInfo(mac, type=type, skipPing = 0)
        if (resource is Resource.Success) {
            resource.data?.let { gwInfo ->
                if(gwInfo.error != 1){
                try {
                    AppState.wlanDetail.value = gwInfo.toWlanDetail()
                } catch (exception: Exception) {
                    CMAAnalytics.logException(exception)
                }
            }}
        } else if (resource is Resource.Error) {
            //log client error for error responses
            resource.response?.let {
                val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    httpResponse = it,
                    screen = "WIFI HOME",
                    section = "SSID",
                    uimessage = "",
                    sendBody = true,
                    message = resource.message ?: ""
                )
                clientErrorRepository.logClientError(clientErrorRequest)

            }
        }
    }

    /**
     * The device type is passed as the service group name. The repository result is returned
     * unchanged, so the error report is only a side effect and the caller still decides how to
     * present a failure.
     */
    suspend fun fetchHomeqoeScore(): Resource<*> {
        val deviceModel = AppState.deviceModel
        val mac = deviceModel.deviceMac ?: ""
        val type = deviceModel.deviceType ?: ""
        val resource = repository.getHomeqoeScoreInfo(mac, servicegroupname = type)
        if (resource is  Resource.Error) {
            resource.response?.let {
                val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    httpResponse = it,
                    screen = "HOME",
                    section = "Spotlight",
                    uimessage = "",
                    sendBody = true,
                    message = resource.message ?: ""
                )
                clientErrorRepository.logClientError(clientErrorRequest)

            }
        }
        return resource
    }

    suspend fun getUserAccount(): Resource<*> {
        CMAAnalytics.logEvent(logTag, "getUserAccount")
        // Reads from the cache instead of the network and returns the result as it is.
        return homeRepository.getUserAccountFromCache()
    }

    /**
     * Unlike getUserAccount, this logs no analytics event.
     */
    suspend fun getUserAccountInfo() = homeRepository.getUserAccountInfoFromCache()

    /**
     * Hands the metric straight to the client-error repository without checking or changing it.
     */
    suspend fun reportClientMetric(clientMetricRequest: ClientMetricRequest){
        clientErrorRepository.logClientMetric(clientMetricRequest)
    }
}
