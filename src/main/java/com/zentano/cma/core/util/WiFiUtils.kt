/*
 * Turns the devices, mesh nodes and recently disconnected devices of the home network into ordered
 * category sections. It also answers equipment and account questions from the shared AppState, and
 * formats speeds, gateway status and Wi-Fi band labels. Each public getSorted method calls a
 * private format method, which groups items under a CategoryPriority key holding a label, a rank
 * and an optional profile pid. The getSorted method then orders the items inside each section by
 * name. Section order depends on the insertion order of the maps built with mutableMapOf, which
 * Kotlin backs with a LinkedHashMap.
 */
package com.zentano.cma.core.util

import android.content.res.Resources
import com.zentano.cma.R
import app.wifi.extender.ConnectionState
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import com.zentano.cma.core.data.local.model.NodeWithProfile
import com.zentano.cma.core.data.local.model.getDeviceName
import com.zentano.cma.core.data.local.model.getDeviceStatusColors
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType
import com.zentano.cma.feature_mywifi.data.model.lightspeed.getDeviceName
import com.zentano.cma.feature_mywifi.data.model.livetopology.getFrequencyBand
import com.zentano.cma.feature_mywifi.data.model.view_network.ConnectDeviceDetail
import com.zentano.cma.feature_mywifi.data.model.view_network.ConnectedDevices
import com.zentano.cma.feature_mywifi.data.model.view_network.NodeDevices
import com.zentano.cma.feature_mywifi.domain.model.DisconnectDevicesDetail
import com.zentano.cma.feature_mywifi.domain.model.RecentDisconnDevices
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.roundToLong

class WiFiUtils {

    /**
     * The match is a case-sensitive substring test, so "emta" in lower case does not count.
     */
    fun isVantivaModem(shorDesc: String) = shorDesc.contains("EMTA")

    /**
     * These labels serve both as display text and, lowercased, as the keys that capitalizeCategory
     * and getConnectedDevicePriority compare against.
     */
    val optimumDevices = "Optimum devices"
    val personalComputer = "Personal and Computer"
    val gaming = "Gaming"
    val entertainment = "Entertainment"
    val home = "Home"
    val security = "Security"
    val other = "Other"

    /**
     * Matches a label case-insensitively and returns its canonical spelling, so "GAMING" becomes
     * "Gaming". Unknown values, and "Optimum devices", come back unchanged.
     */
    private fun capitalizeCategory(value: String): String {
        return when (value.lowercase(Locale.ROOT)) {
            personalComputer.lowercase(Locale.ROOT) -> personalComputer
            gaming.lowercase(Locale.ROOT) -> gaming
            entertainment.lowercase(Locale.ROOT) -> entertainment
            home.lowercase(Locale.ROOT) -> home
            security.lowercase(Locale.ROOT) -> security
            other.lowercase(Locale.ROOT) -> other
            else -> value
        }
    }

    /**
     * A device is grouped by its profile when that is non-empty and otherwise by its cmaCategory.
     * A device with neither is grouped under a null key, which is labelled "".
     */
    private fun formatConnectedDeviceList(list: List<DeviceWithProfile?>): Map<CategoryPriority, List<ConnectDeviceDetail>> {
        val result = mutableMapOf<CategoryPriority, List<ConnectDeviceDetail>>()

        // Extract profile_name or category

        val profileNameOrCategoryList = list.map {
            if (it?.deviceDetail?.profile.isNullOrEmpty()) {
                it?.deviceDetail?.cmaCategory
            } else {
                it?.deviceDetail?.profile
            }
        }

        // Extract unique profile_name or category

        val uniqueProfileNameOrCategoryList = profileNameOrCategoryList.distinctBy { name ->
            name?.lowercase(Locale.ROOT)
        }

        // Iterate profile_name and create Map

        for (category in uniqueProfileNameOrCategoryList) {

            // Devices with no connType, and stream devices, are left out of the category sections.
            // A category whose devices are all left out yields an empty list.
            val deviceList = list.filter {
                if (!it?.deviceDetail?.connType.isNullOrEmpty()
                    && it?.deviceDetail?.cmaDevType?.lowercase(Locale.ROOT) != "stream") {

                    if (it?.deviceDetail?.profile.isNullOrEmpty()) {
                        it?.deviceDetail?.cmaCategory?.lowercase(Locale.ROOT) == category?.lowercase(Locale.ROOT)
                        } else {
                            (it?.deviceDetail?.profile?.lowercase(Locale.ROOT) == category?.lowercase(Locale.ROOT))
                        }
                    } else false

            }

            // toDeviceDetailsList returns null for an empty list, so such a category gets no
            // section at all.
            toDeviceDetailsList(deviceList)?.let {
                // The section takes the pid of its first device's profile. Categories outside the
                // known labels get rank -1, which places them before "Personal and Computer" (rank
                // 1) among the sections without a pid.
                result[CategoryPriority(capitalizeCategory(category ?: ""),getConnectedDevicePriority(
                        category ?: "",-1),
                        if (it.isNotEmpty()) it[0].pid else null
                )] = it
            }
        }
        // Sections that carry a pid are profile sections. The rest, computed next, are plain
        // category sections.
        var listResult = result.toList().filter {
            it.first.pid != null
        }

        var optimumDeviceList = (result.toList() - listResult.toSet())

        // Stream devices are collected whatever their connType and go into one section labelled
        // "Optimum devices" with rank 8.
        val streamDeviceList = list.filter {
            it?.deviceDetail?.cmaDevType?.lowercase(Locale.ROOT) == "stream"
        }

        val streamDeviceDetails = mutableMapOf<CategoryPriority, List<ConnectDeviceDetail>>()
        val streamConnectedDevices = toDeviceDetailsList(streamDeviceList)
        if (streamConnectedDevices != null && streamConnectedDevices.isNotEmpty()) {
            streamDeviceDetails [CategoryPriority(optimumDevices, 8,
            streamConnectedDevices[0].pid
            )] = streamConnectedDevices
        }

        listResult = listResult.sortedBy { it.first.pid }

        // The final order is the stream section first, then profile sections by ascending pid,
        // then category sections by ascending rank. This order depends on the map keeping
        // insertion order.
        streamDeviceDetails.putAll(listResult)
        optimumDeviceList = optimumDeviceList.sortedBy { (it.first).priority }

        streamDeviceDetails.putAll(optimumDeviceList)

        return streamDeviceDetails
    }

    /**
     * Uses the same grouping as the connected list, but nothing is filtered out by connType or
     * stream type. A null element in the input matches the null key, so it appears as a null entry
     * in that section.
     */
    private fun formatDisconnectedDeviceList(list: List<DeviceWithProfile?>): Map<CategoryPriority, List<DisconnectDevicesDetail?>> {
        val result = mutableMapOf<CategoryPriority, List<DisconnectDevicesDetail?>>()

        // Extract profile_name or category

        val profileNameOrCategoryList = list.map {
            if (it?.deviceDetail?.profile.isNullOrEmpty()) {
                it?.deviceDetail?.cmaCategory
            } else {
                it?.deviceDetail?.profile
            }
        }

        // Extract unique profile_name or category

        val uniqueProfileNameOrCategoryList = profileNameOrCategoryList.distinctBy { name ->
            name?.lowercase(Locale.ROOT)
        }

        // Iterate profileNameOrCategoryList and create Map

        for (category in uniqueProfileNameOrCategoryList) {

            val deviceList = list.filter {
                if (it?.deviceDetail?.profile.isNullOrEmpty()) {
                    it?.deviceDetail?.cmaCategory?.lowercase(Locale.ROOT) == category?.lowercase(Locale.ROOT)
                } else {
                    (it?.deviceDetail?.profile?.lowercase(Locale.ROOT) == category?.lowercase(Locale.ROOT))
                }
            }

            // Every key here comes from at least one device, so each section has at least one
            // entry. Its pid is taken from the first entry's profile, or is null.
            result[CategoryPriority(capitalizeCategory(category ?: ""),getConnectedDevicePriority(category ?: "",-1),
                deviceList.firstOrNull()?.profileItem?.pid ?:null)] = deviceList.map { device ->
                device?.let {
                val name = it.deviceDetail?.let { it1 ->
                    it1.getDeviceName()
                } ?: ""
                // A missing disconnect time becomes 0 before it is formatted. The raw value is
                // also passed on, and getSortedDisconnectDevices later sorts by it.
                val disconnectTime = it.deviceDetail?.recDisconnTime ?: 0L
                val time = DateNTimeUtil.formDisconnectTime(disconnectTime)
                val type = it.deviceDetail?.cmaDevType ?: ""
                val mac = it.deviceDetail?.mac ?: ""

                DisconnectDevicesDetail(
                    name,
                    time,
                    it.deviceDetail?.recDisconnTime?:0,
                    type,
                    mac,
                    it.profileItem?.pid
                    )
                }
            }
        }

        // Profile sections, by ascending pid, come before category sections, by ascending rank.
        // There is no stream section in this list.
        var listResult = result.toList().filter {
            it.first.pid != null
        }

        var listFinalResult = result.toList() - listResult.toSet()
        val normalDeviceDetails = mutableMapOf<CategoryPriority, List<DisconnectDevicesDetail?>>()

        listResult = listResult.sortedBy { it.first.pid }

        normalDeviceDetails.putAll(listResult)
        listFinalResult = listFinalResult.sortedBy { it.first.priority }
        normalDeviceDetails.putAll(listFinalResult)

        return normalDeviceDetails
    }

    /**
     * Nodes whose nodeItem.pid equals the pid argument are grouped by category even when they have
     * a profile. For example, such a node with profile "Kids" and an empty category lands under
     * "Other". An empty category always counts as "Other".
     */
    private fun formatNodes(list: List<NodeWithProfile>, pid: Int = 0): Map<CategoryPriority, List<NodeWithProfile>> {
        val result = mutableMapOf<CategoryPriority, List<NodeWithProfile>>()

        val profileNameOrCategoryList = list.map {
            if (it.nodeItem.pid == pid) {
                it.nodeItem.cmaCategory.ifEmpty { "Other" }
            } else {
                if (!it.nodeItem.profile.isNullOrEmpty()) {
                    it.nodeItem.profile
                } else {
                    it.nodeItem.cmaCategory.ifEmpty { "Other" }
                }
            }
        }
        val uniqueProfileNameOrCategoryList = profileNameOrCategoryList.distinctBy { name ->
            name.lowercase(Locale.ROOT)
        }
        for (category in uniqueProfileNameOrCategoryList) {

            // This filter must use the same choice of key as the mapping above, or a section could
            // miss its own nodes.
            val nodeList = list.filter {
                if (!it.nodeItem.profile.isNullOrEmpty() && it.nodeItem.pid != pid) {
                    it.nodeItem.profile?.lowercase(
                        Locale.ROOT
                    ) == category.lowercase(
                        Locale.ROOT
                    )
                } else {
                    it.nodeItem.cmaCategory.ifEmpty { "Other" }.lowercase(
                        Locale.ROOT
                    ) == category.lowercase(Locale.ROOT)
                }
            }

            // Unknown categories get rank 1000 so they sort after the known ones. A pid is
            // attached only when the first node in the section does not belong to the pid
            // argument.
            result[CategoryPriority(capitalizeCategory(category),
                                    getConnectedDevicePriority(category, 1000),
                                    if (nodeList.isNotEmpty() && nodeList[0].nodeItem.pid != pid) {
                                        nodeList[0].profileItem?.pid ?: null
                                     } else {
                                         null
                                     }
                                    )] = nodeList
        }

        // Extract non-empty profile pid from filtered result
        var listResult = result.toList().filter {
            (it.first).pid != null
        }.sortedBy {
            it.first.pid
        }
        // Remove non-empty profile pid from map
        var listFinalResult = result.toList() - listResult.toSet()
        val normalNodeDetails = mutableMapOf<CategoryPriority, List<NodeWithProfile>>()

        // Sort filtered list by priority

        listFinalResult = listFinalResult.sortedBy {
            (it.first).priority
        }

        // First add sorted list and
        // add non-empty profile pid from filtered results
        // to make non-empty pid always at end of list

        normalNodeDetails.putAll(listFinalResult)
        // Unlike the device lists, category sections are placed first here and profile sections
        // last.
        normalNodeDetails.putAll(listResult)


        return normalNodeDetails
    }

    /**
     * Known labels get fixed ranks from 0 to 6, matched case-insensitively. Any other label gets
     * the caller's default: -1 for devices and 1000 for nodes.
     */
    private fun getConnectedDevicePriority(
        category: String,
        defaultPriority: Int
    ): Int {
        return when (category.lowercase(Locale.ROOT)) {
            optimumDevices.lowercase(Locale.ROOT) -> 0
            personalComputer.lowercase(Locale.ROOT) -> 1
            gaming.lowercase(Locale.ROOT) -> 2
            entertainment.lowercase(Locale.ROOT) -> 3
            home.lowercase(Locale.ROOT) -> 4
            security.lowercase(Locale.ROOT) -> 5
            other.lowercase(Locale.ROOT) -> 6
            else -> defaultPriority
        }
    }

    /**
     * Returns null for a null or empty input, so callers can skip the section. Null elements are
     * dropped. A device without detail gets "" as its name, and cmaDevType is passed twice.
     */
    private fun toDeviceDetailsList(devices: List<DeviceWithProfile?>?): List<ConnectDeviceDetail>? {
        if (devices.isNullOrEmpty()) return null

        return devices.filterNotNull().map {

            val deviceName = it.deviceDetail?.let { it1 -> it1.getDeviceName() } ?: ""

            val statusColors = it.getDeviceStatusColors()

            val cmaDevType = it.deviceDetail?.cmaDevType

            val color = it.deviceDetail?.color

            val ip = it.deviceDetail?.ip

            val mac = it.deviceDetail?.mac

            val connType = it.deviceDetail?.connType

            val cmaDevTypeName = it.deviceDetail?.cmaDevType

            val pid = it.profileItem?.pid


            ConnectDeviceDetail(
                deviceName,
                statusColors,
                cmaDevType,
                color,
                ip,
                mac,
                connType,
                cmaDevTypeName,
                pid
            )
        }
    }

    /**
     * The 1000 threshold is checked before rounding, so 999.6 gives "1000 Mbps". Above it the
     * value is scaled to two decimals with trailing zeros stripped: 1234 becomes 123 hundredths,
     * "1.23 Gig", and 2000 becomes "2 Gig".
     */
    fun formatBytesToSpeedFormat(bytes: Double): String {
        return if (bytes < 1000) {
            "${bytes.roundToLong()} Mbps"
        } else {
            "${BigDecimal.valueOf((bytes / 1000 * 100).roundToLong(), 2).stripTrailingZeros().toPlainString()} Gig"
        }
    }

    /**
     * Within each section, names that start with a letter come first, sorted case-insensitively.
     * Names that start with a digit come next, sorted as they are, and then all the others.
     */
    fun getSortedDevices(list: List<DeviceWithProfile?>): List<ConnectedDevices> {
        val listResultSortedByName = mutableListOf<ConnectedDevices>()
        val deviceList = formatConnectedDeviceList(list)
        for ((key, value) in deviceList ) {
            val listCopy = value
            val listSortedByName = mutableListOf<ConnectDeviceDetail>()
            val alphabetList = listCopy.filter {
                (it.name.first()).isLetter()
            }
            val numberList = listCopy.filter {
                it.name.first().isDigit()
            }
            val restList = listCopy - alphabetList.toSet() - numberList.toSet()
            listSortedByName.addAll(alphabetList.sortedBy { it.name.lowercase(Locale.ROOT) })
            listSortedByName.addAll(numberList.sortedBy { it.name })
            listSortedByName.addAll(restList.sortedBy { it.name })
            listResultSortedByName.add(ConnectedDevices(key.name, listSortedByName))
        }
        return listResultSortedByName
    }

    /**
     * Uses the same three buckets as getSortedDevices. Here each bucket lists the most recent
     * disconnect first, and a null or empty name falls into the last bucket.
     */
    fun getSortedDisconnectDevices(list: List<DeviceWithProfile?>):List<RecentDisconnDevices> {
        val listResultSortedByName = mutableListOf<RecentDisconnDevices>()
        val deviceList = formatDisconnectedDeviceList(list)
        for ((key, value) in deviceList ) {
            val listCopy = value
            val listSortedByName = mutableListOf<DisconnectDevicesDetail?>()
            val alphabetList = listCopy.filter {
                (it?.deviceName?.firstOrNull())?.isLetter() == true
            }
            val numberList = listCopy.filter {
                (it?.deviceName?.firstOrNull())?.isDigit() == true
            }
            val restList = listCopy - alphabetList.toSet() - numberList.toSet()
            listSortedByName.addAll(alphabetList.sortedByDescending { it?.disconnectEpocTime })
            listSortedByName.addAll(numberList.sortedByDescending { it?.disconnectEpocTime })
            listSortedByName.addAll(restList.sortedByDescending { it?.disconnectEpocTime })
            listResultSortedByName.add(RecentDisconnDevices(key.name, listSortedByName))
        }
        return listResultSortedByName
    }

    /**
     * Passes pid on to formatNodes and orders each section by the node's device name, as
     * getSortedDevices does.
     */
    fun getSortedNodes(list: List<NodeWithProfile>, pid: Int = 0): List<NodeDevices> {
        val listResultSortedByName = mutableListOf<NodeDevices>()
        val deviceList = formatNodes(list, pid)
        for ((key, value) in deviceList ) {
            val listCopy = value
            val listSortedByName = mutableListOf<NodeWithProfile>()
            val alphabetList = listCopy.filter {
                (it.nodeItem.getDeviceName().first()).isLetter()
            }
            val numberList = listCopy.filter {
                it.nodeItem.getDeviceName().first().isDigit()
            }
            val restList = listCopy - alphabetList.toSet() - numberList.toSet()
            listSortedByName.addAll(alphabetList.sortedBy {
                it.nodeItem.getDeviceName().lowercase(
                    Locale.ROOT
                )
            })

            listSortedByName.addAll(numberList.sortedBy { it.nodeItem.getDeviceName() })
            listSortedByName.addAll(restList.sortedBy { it.nodeItem.getDeviceName() })

            listResultSortedByName.add(NodeDevices(key.name, listSortedByName))
        }
        return listResultSortedByName
    }

    /**
     * True only when a device model has been loaded, meaning it differs from a default
     * DeviceModel, and the user's device type is not BYOM.
     */
    fun showManageRouter() =
        AppState.deviceModel != DeviceModel() && AppState.userDeviceType != UserDeviceType.BYOM

    /**
     * Only "wifi", in any case, counts as wireless. Every other value, including an empty one, is
     * reported as "Wired".
     */
    fun getConnectionType(connType: String) =
        if (connType.equals("wifi", true)) "Wireless" else "Wired"

    /**
     * A null status means Failed. Statuses beginning with "online" or "operat", such as
     * "Operational", mean Online in any case. Anything else, even "", means Offline.
     */
    fun getGatewayStatus(status: String?): ConnectionState {
        return when {
            status == null -> ConnectionState.Failed
            status.startsWith("online", true) -> ConnectionState.Online
            status.startsWith("operat", true) -> ConnectionState.Online
            else -> ConnectionState.Offline
        }
    }

    fun getSmartWifiType() =
         AppState.accountInfo.accountType


    /**
     * Returns true only when a model is loaded, its accesstech is not "legacy" in any case, and
     * the device type is AOR.
     */
    fun isDeviceManagementSupported(): Boolean =
        when {
            AppState.deviceModel == DeviceModel() ||
                    AppState.deviceModel.accesstech.equals("legacy", true) ||
                    !(AppState.userDeviceType == UserDeviceType.AOR) -> {
                false
            }
            else -> {
                true
            }
        }

    fun isPauseSupported(): Boolean =
        false

    /**
     * Video-only accounts never get profile management. Every other account follows
     * isDeviceManagementSupported.
     */
    fun isProfileManagementSupported(): Boolean =
        when (isTVonlyCustomersAccount()) {
            true -> false
            else -> isDeviceManagementSupported()
        }

    fun isTVonlyCustomersAccount() =
        AppState.accountInfo.videoOnly

    fun isBYOM(): Boolean =
        AppState.userDeviceType == UserDeviceType.BYOM

    fun isBYOR(): Boolean =
        AppState.userDeviceType == UserDeviceType.BYOR

    fun isBYOMorBYOR(): Boolean =
        AppState.userDeviceType == UserDeviceType.BYOR || AppState.userDeviceType == UserDeviceType.BYOM

    /**
     * True when the restart equipment type contains "xgspon" in any case. A null type gives false.
     */
    fun notShowSpeedtest(): Boolean {
        var result = false

        AppState.restartEquipment.equipType?.lowercase(Locale.ROOT)?.let {
            if (it.contains("xgspon")) {
                result = true
            }
        }

        return result
    }

    /**
     * These are case-sensitive substring tests. Because && binds tighter than ||, the third
     * alternative is the pair of checks joined by &&.
     */
    fun is6EDevice(equipType: String): Boolean =
        equipType.contains("FTTH Gateway Gen 9") ||
                equipType.contains("Ubee 1340") ||
                equipType.contains("XGSPON Gen 9") && equipType.contains("9") ||
                equipType.contains("ALB Extender D222AH")

    /**
     * Applies the same test to the stored equipment type, and a null type gives false. Keep this
     * list of models in step with the overload above.
     */
    fun is6EDevice(): Boolean =
        AppState.deviceModel.cmaEquipmentType?.let {
            it.contains("FTTH Gateway Gen 9") ||
                    it.contains("Ubee 1340") ||
                    it.contains("XGSPON Gen 9") && it.contains("9") ||
                    it.contains("ALB Extender D222AH")
        } ?: false

    /**
     * This is an exact, case-sensitive comparison, unlike the lowercased "stream" checks used when
     * grouping.
     */
    fun isStreamDevice(deviceType: String) = deviceType == "stream"
    /**
     * The bound is inclusive, so 1200.0 is not multi-gig but 1200.1 is.
     */
    fun isNotMultiGigSpeed(speed: Double): Boolean {
        return speed <= 1200.0
    }

    /**
     * True when size % 3 is 2: 5 and 8 give true, while 4 and 6 give false.
     */
    fun showDummySpace(size: Int): Boolean {
        var showDummy = false
        when {
            size %3 == 2 -> {
                showDummy = true
            }
        }
        return showDummy
    }

    /**
     * The band is read as a comma-separated list without trimming. Three entries mean tri-band,
     * and two or four or more mean dual-band. A single "5" or "6" maps to its label, and any other
     * single value, such as "2.4", maps to 2.4 GHz.
     */
    fun getFrequencyBand(band: String?, equipType: String?, resources: Resources) : String {
        if (!band.isNullOrEmpty()) {
            val bandArray = band.split(",")
            if (bandArray.size > 1) {
                if (bandArray.size == 3) {
                    return resources.getString(R.string.tri_band)
                } else {
                    return resources.getString(R.string.dual_band)
                }
            } else {
                return when (bandArray[0]) {
                    "5" -> resources.getString(R.string.band_5gig)
                    "6" -> resources.getString(R.string.band_6gig)
                    else -> resources.getString(R.string.band_2_4gig)
                }
            }
        } else {
            // With no band given, the text derived from the equipment type is returned as it is.
            // Only when that is null does the result fall back to dual-band.
            equipType?.let {
                val bandFromEQ = it.getFrequencyBand()
                if (bandFromEQ != null) {
                    return bandFromEQ
                }
            }

            return resources.getString(R.string.dual_band)
            }
        }

}
