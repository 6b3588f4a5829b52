/*
 * Holds the per-device record and derives a display name from it. getDeviceName chooses among
 * friendlyName, hostname and vendor. It passes each choice through namingDevice, which turns null,
 * empty or "None" into a fixed placeholder. Most fields are nullable strings that default to
 * empty.
 */
package com.zentano.cma.core.data.local.model

import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import java.util.Locale

fun DeviceDetail.getDeviceName(): String {
    // A stream with no friendly name is named from the last four characters of its upper-cased
    // MAC. For example, "aa:bb:cc:dd:ee:ff" becomes "Stream_E:FF".
    return if (isStream && (friendlyName.isNullOrEmpty())) {
        "Stream_${mac.uppercase(Locale.ROOT).takeLast(4)}"
    } else if (!friendlyName.isNullOrEmpty()) {
        friendlyName.namingDevice()
    } else if (!hostname.isNullOrEmpty() && hostname.formatMac() == mac) {
        // A hostname that is only the MAC address says nothing, so the vendor is shown instead
        vendor.namingDevice()
    } else {
        // Reached when the hostname is null, empty or differs from the formatted MAC. A null or
        // empty hostname ends as the placeholder.
        hostname.namingDevice()
    }
}

fun String?.namingDevice(): String {
    // The "None" match ignores case, so "none" and "NONE" also give the placeholder.
    return if (this.isNullOrEmpty() || this.equals("None", true)) {
        "Unnamed device"
    } else {
        this
    }
}

/**
 * mac is the only non-nullable string field. getDeviceName relies on it for both the stream name
 * and the hostname comparison.
 */
data class DeviceDetail(
    val cca2g: String? = "",
    val cca5g: String? = "",
    val cmaCategory: String? = "",
    val cmaDevType: String? = "",
    val color: String? = "",
    val connType: String? = "",
    val deviceType: String? = "",
    val dualBand: String? = "",
    val friendlyName: String? = "",
    val hostname: String? = "",
    val interfaceX: String? = "",
    val ip: String? = "",
    val isMaster: String? = "",
    val location: String? = "",
    val mac: String = "",
    val mimo: String? = "",
    var pid: Int = 0,
    val profile: String? = "",
    val serial: String? = "",
    val status: String? = "",
    val support11v: String? = "",
    val techType: String? = "",
    val vendor: String? = "",
    var source: String? = "",
    var idle: String? = "",
    var targetType: String? = "",
    val exPlacement: String? = "",
    val equipType: String? = "",
    val equipTypeDisplay: String? = "",
    val cmaDisplayName: String? = "",
    val recDisconn: Boolean? = false,
    val recDisconnTime: Long? = 0L,
    val recTimeStamp: Long? = 0L,
    val recVisited: Boolean? = false,
    val band: String? = "",
    val isRecentDisconn: Boolean? = false,
    var homeQoeScore: String? = "",
    var isShown: Boolean = true,
    var isStream: Boolean = false
)
