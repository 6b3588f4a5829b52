/*
 * Runs a speed test for the current device, built from shared app state and cached account data.
 * Failed runs that carry a response body are reported as client errors, and the result is returned
 * unchanged.
 */
package app.wifi

import app.clienterror.ClientErrorRepository
import app.repository.HomeRepository
import app.repository.LightspeedRepository
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse

class SpeedTestUseCase constructor(
    private val lightspeedRepository: LightspeedRepository,
    private val homeRepository: HomeRepository,
    private val clientErrorRepository: ClientErrorRepository
) {
    enum class Priority {
        HIGH,
        MEDIUM,
        LOW,
    }

    suspend fun runSpeedTest(selectedOperation: String): Resource<*> {
        // A null access technology throws here before any request is made. The same holds further
        // down for a null device MAC, device type or cached region.
        var accessTech: String = currentDeviceModel().accesstech!!
        CMAAnalytics.logEvent("SpeedTestUseCase", "getSpeedTest$selectedOperation  accessTech" + currentDeviceModel().accesstech!!)
        // The cast throws unless the stored value is a GetOperationalStatusResponse, so
        // operational status must be loaded first.
        val operationalStatusResponse = AppState.operationalStatusResponse.value as GetOperationalStatusResponse
        // Only the exact lowercase "legacy" is sent as "docsis". Other values pass through
        // unchanged.
        if (accessTech.equals("legacy"))
            accessTech = "docsis"
        // Missing bandwidths become "0". The last argument joins card, port and ONU ids with
        // slashes, with null parts left empty: card 1, no port and ONU 5 give "1//5".
        val result = lightspeedRepository.getSpeedTest(
            (homeRepository.getUserAccountFromCache().data?.bwUp ?: 0).toString(),
            (homeRepository.getUserAccountFromCache().data?.bwDown ?: 0).toString(),
            currentDeviceModel().deviceMac!!,
            homeRepository.getUserAccountFromCache().data?.region!!,
            accessTech,
            currentDeviceModel().deviceType!!,
            operationalStatusResponse.oltname ?: "",
            operationalStatusResponse.oltip ?: "",
            AppState.deviceModel.ip ?: "",
            (operationalStatusResponse.oltcardid ?: "") + "/" + (operationalStatusResponse.oltponportid?:"") + "/" + (operationalStatusResponse.oltonuid?:"")
        )
        if (result is Resource.Error){
            CMAAnalytics.logEvent("SpeedTestUseCase", "getSpeedTest$selectedOperation  result" + result.response)
            result.response?.let { responseBody ->
                clientErrorRepository.logClientError(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        responseBody,
                        "speedtest_failed",
                        "Wifi Secton Speed Test",
                        selectedOperation,
                        true,
                        result.message ?: ""
                    )
                )
            }
        }
        return result
    }

    fun currentDeviceModel(): DeviceModel {
        return AppState.deviceModel
    }

}
