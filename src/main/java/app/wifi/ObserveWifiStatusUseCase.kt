/*
 * Maps each emission of the stored router list to one overall Wi-Fi state. Gateway entries set the
 * base state, and extenders are sorted into offline and weak groups that can replace a Connected
 * state with an extender warning. The state variable is captured by the mapping lambda, so all
 * emissions of one returned flow share it. Each call to observeWifiStatus starts again from
 * Pending.
 */
package app.wifi

import app.logging.Logger
import app.wifi.extender.ConnectionState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.getDisplayName
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObserveWifiStatusUseCase constructor(
    private val dbDataStore: DbDataStore
) {
    private val tag = "WiFiStatusUseCase"

    /**
     * Passes the data store's equipment query straight through with no mapping.
     */
    fun getAllEquipments() = dbDataStore.getAllEquipments()

    fun observeWifiStatus(): Flow<ConnectionState?> {
        // The last known status is kept across emissions of the router list
        var wifiStatus: ConnectionState? = ConnectionState.Pending
        CMAAnalytics.logEvent(tag, "invoke")

        return dbDataStore.getAllRouters().map {
            Logger.tag("szzzz").log(it.toString())

            val weakXtender: MutableList<RouterDetail> = mutableListOf()
            val offlineXtender: MutableList<RouterDetail> = mutableListOf()
            // A null list emits the previous state unchanged. Null entries are skipped because
            // neither device type check matches them.
            it?.forEach {
                // Gateway status strings are matched case-sensitively, so a value such as "online"
                // leaves the state as it was. If there are several gateways, the last matching one
                // wins, because return@forEach only moves on to the next entry.
                if (it?.deviceType == "Gateway") {
                    when (it.status) {
                        "Online" -> {
                            wifiStatus = ConnectionState.Connected
                            return@forEach
                        }

                        "Offline" -> {
                            wifiStatus = ConnectionState.Offline
                            return@forEach
                        }

                        "Pending" -> {
                            wifiStatus = ConnectionState.Pending
                            return@forEach
                        }

                        "FAILED" -> {
                            wifiStatus = ConnectionState.Failed
                            return@forEach
                        }
                    }
                } else if (it?.deviceType == "Extender") {
                    // Offline is checked before placement, so an offline extender counts as down
                    // even when it is optimally placed. Extender strings ignore case.
                    if (it.status.equals("Offline", ignoreCase = true)) {
                        offlineXtender += it
                    } else if (it.placement.equals("Optimal", ignoreCase = true)) {
                        // optimally placed extenders are not reported
                    } else {
                        weakXtender += it
                    }

                }
            }

            // Extender problems only refine a connected gateway status
            if (wifiStatus == ConnectionState.Connected) {
                // The lists keep scan order, so names, types and MACs line up by position in the
                // joined strings.
                val weakMacList = weakXtender.map { extender -> extender.deviceMac }
                val weakNameList = weakXtender.map { extender -> extender.getDisplayName() }
                val weakTypeList = weakXtender.map { extender ->
                    extender.cmaEquipmentType
                }
                if (weakXtender.isNotEmpty()) {
                    // One weak extender keeps its raw values. With more, each field becomes a
                    // comma-joined string, for example names [A, B] give "A, B".
                    if (weakXtender.size == 1) {
                        val xtender = weakXtender[0]
                        wifiStatus =
                            ConnectionState.ExtenderWeak(
                                1,
                                xtender.getDisplayName(),
                                xtender.cmaEquipmentType,
                                xtender.deviceMac
                            )
                    } else
                        wifiStatus = ConnectionState.ExtenderWeak(
                            weakXtender.size,
                            weakNameList.toString().stripBrackets(),
                            weakTypeList.toString().stripBrackets(),
                            weakMacList.toString().stripBrackets()
                        )
                }

                val offlineMacList = offlineXtender.map { extender -> extender.deviceMac }
                val offlineNameList = offlineXtender.map { extender -> extender.getDisplayName() }
                val offlineTypeList = offlineXtender.map { extender ->
                    extender.cmaEquipmentType
                }
                // This runs after the weak case, so offline wins: one weak and two offline
                // extenders yield ExtenderDown with count 2.
                if (offlineXtender.isNotEmpty()) {
                    if (offlineXtender.size == 1) {
                        val xtender = offlineXtender[0]
                        wifiStatus =
                            ConnectionState.ExtenderDown(
                                1,
                                xtender.getDisplayName(),
                                xtender.cmaEquipmentType,
                                xtender.deviceMac
                            )
                    } else
                        wifiStatus = ConnectionState.ExtenderDown(
                            offlineXtender.size,
                            offlineNameList.toString().stripBrackets(),
                            offlineTypeList.toString().stripBrackets(),
                            offlineMacList.toString().stripBrackets()
                        )
                }

            }
            Logger.tag("szzzz").log("offlineXtender   $offlineXtender   weakXtender  $weakXtender  wifiStatus $wifiStatus  ")

            // This value is emitted for this router list and is kept as the starting point for the
            // next one.
            wifiStatus
        }
    }
}
