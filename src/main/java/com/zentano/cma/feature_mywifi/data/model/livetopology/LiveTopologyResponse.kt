/*
 * Turns the live topology response into UI data. parseExtender drops excluded macs and splits
 * extender nodes by status. It passes the offline ones through checkExtendersIfNotInstall, which
 * reads the shared DeviceStateHolder settings and device list to reorder them and remove recently
 * delivered extenders. parseExtender then yields RouterDetail rows plus spotlight cards.
 * toDeviceDetailList joins client nodes with links and the stream list, and toErrorBody rebuilds
 * the error fields as JSON. formatMac strips spaces and colons so macs can be compared, while
 * getMac puts colons back for display.
 */
package com.zentano.cma.feature_mywifi.data.model.livetopology

import app.logging.Logger
import app.mywifi.components.DeviceStateHolder
import app.ui.components.ConnectionState
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_auth.data.remote.request.CommonError
import com.zentano.cma.feature_mywifi.data.model.Phstatus

/**
 * Gson target for the live topology call; error, desc, requestId and phstatus are the fields
 * toErrorBody copies into its JSON.
 */
data class LiveTopologyResponse(
    @SerializedName("extender_status")
    val extenderStatus: ExtenderStatus? = null,
    @SerializedName("links")
    val links: List<Link>? = null,
    @SerializedName("nodes")
    val nodes: List<Node>? = null,
    @SerializedName("rec_disconn")
    val recDisconnList: List<NodeDisconn>? = null,
    @SerializedName("error")
    val error: Int? = 0,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("request_id")
    var requestId: String? = null,
    @SerializedName("phstatus")
    val phstatus: Phstatus? = null
)

/**
 * Puts the extenders listed in the settings' extender_info first and drops the other ones
 * delivered within the last 7 days, handing the first of those to [extenderInstallFunc].
 */
fun checkExtendersIfNotInstall(
    routerList: List<NodeEx>,
    extenderInstallFunc: (String) -> Unit = {}
): List<NodeEx> {
    // Colon- and space-free macs in routerList order; settings keys are compared against these
    // ignoring case.
    val mapList = routerList.map { it.deviceMac.formatMac() }
    Logger.tag("NewExtendInstall").d("mapList: $mapList")
    val settingsResponse = DeviceStateHolder.settingsResponse
    val settingsAPI = settingsResponse?.extender_info
    Logger.tag("NewExtendInstall").d("settingsAPI: $settingsAPI")
    // extender_info is a ';'-separated list; a missing or empty value matches nothing, so every
    // router falls into the not-found branch below.
    val listExtender = when {
        settingsAPI.isNullOrEmpty() -> emptyList<String>()
        settingsAPI.contains(";") -> settingsAPI.split(";")
        else -> listOf(settingsAPI)
    }
    Logger.tag("NewExtendInstall").d("listExtender: $listExtender")
    // Only the part before '=' is used as the mac, e.g. "aabb=1;ccdd=2" yields the keys aabb and
    // ccdd.
    val parsingList = listExtender.map { it.split("=") }
    val checkList:List<String> = parsingList.filter { entry -> mapList.any { it.equals(entry[0], true) } }.map { it[0].uppercase() }
    Logger.tag("NewExtendInstall").d("listValue: $checkList")
    Logger.tag("NewExtendInstall").d("Before routerList: ${routerList.map { it.deviceMac.formatMac().uppercase() }}")
    // Kept in routerList order, not settings order: with routers AA:BB and CC:DD and extender_info
    // "aabb=1", this holds AA:BB, the not-found list holds CC:DD, and filterList starts AA:BB,
    // CC:DD.
    val findRouterList = routerList.filter { it.deviceMac.formatMac().uppercase() in checkList }
    val returnList = findRouterList.map { it.deviceMac.formatMac() }
    Logger.tag("NewExtendInstall").d("returnList:  $returnList")
    val notFoundRouterList = routerList.filter { it !in findRouterList }
    var filterList = findRouterList + notFoundRouterList
    val extenderInstall = arrayListOf<String>()
    if (notFoundRouterList.isNotEmpty()) { //extenders are not in settings list
        val notFoundInSettings = notFoundRouterList.map { it.deviceMac.formatMac().uppercase() }
        Logger.tag("NewExtendInstall").d("notFoundInSettings: $notFoundInSettings")

        // Devices are matched by a serialNumber equal to the uppercased colon-free mac; entries
        // without a delivered date are skipped, so those extenders stay in the list.
        val checkDeliverDate = DeviceStateHolder
            .devicesList?.devices
            ?.filter { it.serialNumber in notFoundInSettings }
            ?.filter { it.deliveredDate != null }
        Logger.tag("NewExtendInstall")
            .d("checkDeliverDate: $checkDeliverDate")

        checkDeliverDate?.forEach {
            val date = it.deliveredDate ?: return@forEach
            val days = DateNTimeUtil.getDayDiffBetweenDates(date)
            // An extender delivered 7 days ago or less is recorded and removed from the result,
            // compared ignoring case; e.g. CC:DD delivered 3 days ago leaves only AA:BB.
            if (days <= 7) {
                val extender = it.serialNumber?.formatMac()
                if (extender != null) {
                    extenderInstall.add(extender)
                    filterList = filterList.toMutableList().apply {
                        removeIf { router -> router.deviceMac.formatMac().equals(extender, true) }
                    }
                }
            }
        }
    }
    // Only the first recent extender is reported, once per call, even when several match.
    if (extenderInstall.isNotEmpty()) {
        extenderInstallFunc(extenderInstall[0])
    }
    Logger.tag("NewExtendInstall").d("FINAL extenderInstall:  $extenderInstall")
    Logger.tag("NewExtendInstall").d("FINAL extenderList:  ${filterList.map { it.deviceMac.formatMac() }}")
    return filterList
}

/**
 * Removes all whitespace and colons but keeps case, so " aa:bb:cc " becomes "aabbcc" and callers
 * uppercase or compare ignoring case.
 */
fun String.formatMac(): String = filterNot { it.isWhitespace() }.replace(":", "")

/**
 * The receiver is passed as the equipment type to WiFiUtils.is6EDevice; the result is a fixed
 * display string.
 */
fun String.getFrequencyBand(): String {
    val wiFiUtils = WiFiUtils()
    return if (wiFiUtils.is6EDevice(equipType = this))
        "2.4, 5 and 6 GHz"
    else "2.4 and 5 GHz"
}

// Returns the mac with ":" between every two characters, e.g. "00:05:06:07"
fun String?.getMac(isUppercase: Boolean = true): String {
    var routerMac = this.orEmpty()
    // Colons are inserted only when none are present: "aabbcc" becomes "AA:BB:CC", an odd length
    // leaves one trailing character ("abc" gives "AB:C"), and null gives an empty string.
    if (!routerMac.contains(":")) {
        routerMac = routerMac.chunked(2).joinToString(":")
    }
    return if (isUppercase) routerMac.uppercase() else routerMac.lowercase()
}

/** [getMac] called with the mac as its argument (the device detail screen's form). */
fun getMac(mac: String?): String = mac.getMac()

/**
 * Parses the Live Topology API Response into a pair where
 * first is the extenders with possible offline nodes filtered out and second
 * is the list of NodeCard's to show on SpotLight.
 */
fun LiveTopologyResponse.parseExtender(
    list: List<String>,
    extenderInstallFunc: (String) -> Unit,
    onlineExtenders : (List<NodeEx>) -> Unit
): Pair<ArrayList<RouterDetail>, ArrayList<Card>> {
    // First holds one RouterDetail per kept extender, second the spotlight cards.
    val liveTopologyExtenderList = Pair(ArrayList<RouterDetail>(), ArrayList<Card>())

    // Nodes whose colon-free mac is in list are dropped first, with an exact, case-sensitive
    // comparison; missing extender status or nodes gives empty results.
    var extenderStatusList = extenderStatus?.let { status ->
        status.nodes?.filter { !list.contains(it.deviceMac.formatMac()) }
    } ?: emptyList()

    // Statuses are split by exact string, and anything other than "Online" or "Offline" goes to
    // otherList.
    val onlineList =
        extenderStatusList.filter { it.status == "Online" }

    val offlineList = extenderStatusList.filter { it.status == "Offline" }
    val otherList = extenderStatusList.filter { it.status != "Online" && it.status != "Offline" }

    // Receives the online nodes before any offline filtering, so it does not depend on the
    // settings lookup.
    onlineExtenders(onlineList)
    // With offline nodes present the list is rebuilt as online, then checked offline, then other;
    // otherwise the filtered API order stays.
    if (offlineList.isNotEmpty()) {
        val offlineListExtenders = checkExtendersIfNotInstall(offlineList){
            extenderInstallFunc(it)
        }
        Logger.tag("NewExtendInstall").d("offlineListExtenders: $offlineListExtenders")
        extenderStatusList = if (onlineList.isNotEmpty()) {
            onlineList + offlineListExtenders + otherList
        } else offlineListExtenders + otherList
    }

    Logger.tag("SuppressLogic").w("Filtered mac in Router Table : $list")

    liveTopologyExtenderList.first.addAll(extenderStatusList.map { it.toRouterDetail() })
    val list = ArrayList<Card>()

    // Grouping ignores case: Online with Optimal placement is ONLINE, Online with any other
    // placement is WEAK_SIGNAL, and every other status, otherList entries included, is OFFLINE.
    val groupByList = extenderStatusList.groupBy {
        if (it.status.equals("Online", ignoreCase = true)) {
            if (it.placement.equals("Optimal", ignoreCase = true)) {
                ConnectionState.ONLINE
            } else {
                ConnectionState.WEAK_SIGNAL
            }
        } else {
            ConnectionState.OFFLINE

        }
    }
    Logger.tag("SpotLight").d("groupByList:%s", groupByList.toString())
    val mutableGroupByList = groupByList.toMutableMap()

    // Both maps are only checked for emptiness, to tell whether OFFLINE and WEAK_SIGNAL groups
    // exist.
    val listMigrateToWeak = mutableGroupByList.filterKeys { it == ConnectionState.OFFLINE }

    val listMigrateToOffline = mutableGroupByList.filterKeys { it == ConnectionState.WEAK_SIGNAL }

    // When offline and weak signal extenders both occur, only the offline card is kept
    if (listMigrateToWeak.isNotEmpty() && listMigrateToOffline.isNotEmpty()) {
        mutableGroupByList.remove(ConnectionState.WEAK_SIGNAL)
    }
    val listRemove = mutableGroupByList

    Logger.tag("SpotLight").d("listRemove:%s", listRemove.toString())

    // ONLINE adds no card, and WEAK_SIGNAL is gone whenever OFFLINE exists, so the result has at
    // most one card, built from every extender in that group.
    listRemove.entries.onEach {
        when (it.key) {
            ConnectionState.OFFLINE -> {
                val spotLightList =
                    it.value.toSpotLightCard(
                        SpotLightXtendStatus.OFFLINE,
                        ConnectionState.OFFLINE
                    )
                list.add(spotLightList)
            }

            ConnectionState.WEAK_SIGNAL -> {
                val spotLightList = it.value.toSpotLightCard(
                    SpotLightXtendStatus.WEAK,
                    ConnectionState.WEAK_SIGNAL
                )
                list.add(spotLightList)
            }

            else -> {}
        }
    }

    liveTopologyExtenderList.second.addAll(list)
    return liveTopologyExtenderList
}

/**
 * Null nodes give an empty list; isStream compares stream macs to the detail's mac exactly,
 * without formatting.
 */
fun LiveTopologyResponse.toDeviceDetailList(streamList: List<RouterDetail>): List<DeviceDetail> {
    val allDevicesList = mutableListOf<DeviceDetail>()
    val deviceList: List<DeviceDetail> = this.nodes?.map {
        val deviceDetail = it.toDeviceDetail()
        deviceDetail.isStream = streamList.any { stream -> stream.deviceMac == deviceDetail.mac }
        // Targets are matched on colon-free macs; when several links hit the same device, the
        // values from the last one remain.
        links?.forEach { link ->
            if (link.target!!.formatMac() == deviceDetail.mac.formatMac()) {
                deviceDetail.source = link.source!!.formatMac()
                deviceDetail.idle = link.idle
                deviceDetail.targetType = link.targetType
            }
        }
        return@map deviceDetail
    } ?: emptyList()
    allDevicesList.addAll(deviceList)
    Logger.tag("szzz")
        .d("deviceList    ${deviceList.size}  allDevicesList  ${allDevicesList.size}")
    return allDevicesList
}

/**
 * Null fields become an empty string or 0; any serialization exception is logged and an empty
 * string returned.
 */
fun LiveTopologyResponse.toErrorBody(): String = try {
    Gson().toJson(
        CommonError(
            desc = desc ?: "",
            error = error ?: 0,
            request_id = this.requestId ?: "",
            phstatus = this.phstatus
        )
    )
} catch (e: Exception) {
    CMAAnalytics.logException(e)
    ""
}
