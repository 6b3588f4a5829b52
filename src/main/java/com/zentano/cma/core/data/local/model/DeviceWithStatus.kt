/*
 * Wraps a device record with its pause entries and optional usage, and maps them to a status icon
 * and text. Pause state takes priority over the colour, and unknown or null colours fall back to
 * the offline form.
 */
package com.zentano.cma.core.data.local.model

import com.zentano.cma.R
import com.zentano.cma.core.util.WiFiUtils

data class DeviceWithStatus(
    val deviceDetail: DeviceDetail,
    var pausedDevices: List<PauseStatus> = emptyList(),
    var clientUsage: ClientUsage? = null
)

fun DeviceWithStatus.isPaused(): Boolean {
    /**
     * Pause entries count only when pausing is supported, so an unsupported setup never reports
     * paused.
     */
    return (pausedDevices.isNotEmpty() && WiFiUtils().isPauseSupported()) && pausedDevices.filter { it.isPaused }
        .isNotEmpty()
}

fun DeviceWithStatus.getStatusIcon(): Int {
    return if (isPaused() && WiFiUtils().isPauseSupported()) {
        R.drawable.ic_wifi_grey
    } else {
        when (deviceDetail.color?.lowercase()) {
            "red" -> R.drawable.ic_wifi_off
            "orange" -> R.drawable.ic_wifi_weak
            "green" -> R.drawable.ic_wifi_full
            else -> R.drawable.ic_wifi_off
        }
    }
}

fun DeviceWithStatus.getStatusText(): String =
    if (isPaused()) {
        "Paused"
    } else when (deviceDetail.color?.lowercase()) {
        "red" -> "Offline"
        "orange" -> "Weak signal"
        "green" -> "Online"
        "grey" -> "Paused"
        else -> "Offline"
    }
