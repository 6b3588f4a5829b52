/*
 * Restarts the current gateway and reads its status, working from the device held in
 * AppState.deviceModel. Each repository call reads that shared model afresh and passes its MAC and
 * type, with empty strings where they are null. restartDevice and restartGateway both branch on
 * the access technology and log identifiers taken from the operational status. restartGateway then
 * uses those identifiers to ask LightspeedRepository for a fiber or non-fiber reboot.
 * logRestartError sends error results from either call to the client error log.
 */
package app.wifi

import app.clienterror.ClientErrorRepository
import app.wifi.extender.ConnectionState
import app.repository.LightspeedRepository
import app.repository.WifiRepository
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.RebootResponse
import timber.log.Timber

/**
 * Besides the injected repositories the class keeps no state of its own, and all device data comes
 * from AppState.
 */
class DeviceRestartUseCase(
    private val lightspeedRepository: LightspeedRepository,
    private val wifiRepository: WifiRepository,
    private val clientErrorRepository: ClientErrorRepository,
) {
    suspend fun loadOperationalStatus() =
        wifiRepository.getOperationalStatus(currentDevice().deviceMac ?: "", currentDevice().deviceType ?: "")
    /**
     * Not cached: every caller re-reads AppState.deviceModel, so a model replaced between calls is
     * seen by the next read.
     */
    fun currentDevice() = AppState.deviceModel

    /**
     * The trailing lambda passed to getLiveTopology is empty, so anything it would be handed is
     * dropped.
     */
    suspend fun fetchExtenderInfo() =
        wifiRepository.getLiveTopology(
            currentDevice().deviceMac ?: "",
            currentDevice().deviceType ?: "", true
        ) { /* no-op */ }

    suspend fun restartDevice(): Resource<GetOperationalStatusResponse>? {
        // Matching is exact and case-sensitive; any other access technology, null included,
        // returns null without calling the repository.
        return when (currentDevice().accesstech) {
            "docsis" -> {
                val resource = wifiRepository.getOperationalStatus(
                    currentDevice().deviceMac ?: "",
                    currentDevice().deviceType ?: "",
                    true,
                )
                // The block only logs; the resource is returned unchanged, whether it holds data
                // or an error.
                resource.data?.let {
                    val cmtsIp = it.cm?.cmtsInfo?.cmtsIp ?: ""
                    val cmIp = it.cm?.cmtsInfo?.cmIp ?: ""
                    Timber.tag("Restarting").i("docsis:deviceMac - %s,cmtsIp - %s,cmIp - %s", currentDevice().deviceMac ?: "", cmtsIp, cmIp)
                }
                resource
            }
            "gpon" -> {
                val resource = wifiRepository.getOperationalStatus(
                    currentDevice().deviceMac ?: "",
                    currentDevice().deviceType ?: "",
                    true,
                )
                resource.data?.let {
                    // Joins card, port and ONU ids with slashes; card 1, port 3, ONU 7 gives
                    // 1/3/7, and a missing card id gives /3/7.
                    val oltponid = "${it.oltcardid ?: ""}/${it.oltponportid ?: ""}/${it.oltonuid}"
                    Timber.tag("Restarting").i(
                        "gpon:deviceMac - %s,oltip - %s,oltonuid - %s",
                        currentDevice().deviceMac ?: "",
                        it.oltip ?: "",
                        oltponid,
                    )
                }
                resource
            }
            "legacy" -> {
                wifiRepository.getOperationalStatus(
                    currentDevice().deviceMac ?: "",
                    currentDevice().deviceType ?: "",
                    true,
                )
            }
            else -> null
        }
    }

    suspend fun restartGateway(): Resource<RebootResponse>? {
        // Only the exact value gpon takes the fiber path; every other value, null included, falls
        // to the non-fiber reboot.
        return if (currentDevice().accesstech == "gpon") {
            /* Restart fiber module */
            val operationalStatusResponse = wifiRepository.getOperationalStatus(
                currentDevice().deviceMac ?: "", currentDevice().deviceType ?: ""
            )
            // A failed status request stops the reboot: the shared wifi status is set to Failed so
            // observers see it, and null is returned.
            when (operationalStatusResponse) {
                is Resource.Error -> {
                    AppState.wifiStatus.value = ConnectionState.Failed
                    return null
                }
                else -> {}
            }
            // The return inside the lambda leaves the function with the reboot result; if data is
            // null the let is skipped and the branch yields null.
            operationalStatusResponse.data?.let {
                val oltponid = "${it.oltcardid ?: ""}/${it.oltponportid ?: ""}/${it.oltonuid}"
                Timber.tag("Restarting").i("gpon:deviceMac - %s,oltip - %s,oltonuid - %s", currentDevice().deviceMac ?: "", it.oltip ?: "", oltponid)
                return lightspeedRepository.getRebootFiber(
                    currentDevice().deviceMac ?: "", it.oltip ?: "", oltponid
                )
            }
        } else {
            /* Restart non fiber module */
            val operationalStatusResponse = wifiRepository.getOperationalStatus(
                currentDevice().deviceMac ?: "", currentDevice().deviceType ?: ""
            )
            when (operationalStatusResponse) {
                is Resource.Error -> {
                    AppState.wifiStatus.value = ConnectionState.Failed
                    return null
                }
                else -> {}
            }
            operationalStatusResponse.data?.let {
                val cmtsIp = it.cm?.cmtsInfo?.cmtsIp ?: ""
                val cmIp = it.cm?.cmtsInfo?.cmIp ?: ""
                Timber.tag("Restarting").i("docsis:deviceMac - %s,cmtsIp - %s,cmIp - %s", currentDevice().deviceMac ?: "", cmtsIp, cmIp)
                // Sends the CMTS and cable modem IPs logged above, as empty strings when cm or
                // cmtsInfo is absent.
                return lightspeedRepository.getRebootNonFiber(
                    currentDevice().deviceMac ?: "", it.cm?.cmtsInfo?.cmtsIp ?: "", it.cm?.cmtsInfo?.cmIp ?: ""
                )
            }
        }
    }

    /**
     * Takes any Resource; success does nothing, and an error is logged only when it carries a
     * response, under the fixed RESTART_DEVICE key with the caller's section.
     */
    suspend fun logRestartError(response: Resource<*>, section: String) {
        if (response is Resource.Error) {
            response.response?.let {
                clientErrorRepository.logClientError(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        it, "RESTART_DEVICE",
                        "Restart Devices Screen", section, true
                    )
                )
            }
        }
    }
}
