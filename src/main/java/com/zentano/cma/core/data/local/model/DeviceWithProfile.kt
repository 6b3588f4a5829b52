/*
 * Joins a device record with its profile and pause entries, and maps the result to a status
 * colour, icon and text. Each mapper first checks isPaused together with
 * WiFiUtils().isPauseSupported(). When both hold, the result is the grey or paused form. Otherwise
 * it follows deviceDetail.color, and a null or unknown colour falls back to the red or offline
 * form.
 */
package com.zentano.cma.core.data.local.model

import com.zentano.cma.R
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.model.view_network.DeviceStatusColors

/**
 * Unlike the icon and text mappers, this colour match is case-sensitive, so "Green" gives RED
 * here.
 */
fun DeviceWithProfile.getDeviceStatusColors() =
    if (isPaused() && WiFiUtils().isPauseSupported()) {
        DeviceStatusColors.GREY
    } else {
        when (deviceDetail?.color) {
            "red" -> DeviceStatusColors.RED
            "orange" -> DeviceStatusColors.ORANGE
            "green" -> DeviceStatusColors.GREEN
            else -> DeviceStatusColors.RED
        }
    }

data class DeviceWithProfile(
    val deviceDetail: DeviceDetail?,
    var profileItem: ProfileItem?,
    var pauseStatus: List<PauseStatus>,
)

fun DeviceWithProfile.isPaused(): Boolean {
    return try {
        // True when at least one entry has isPaused set; an empty list gives false.
        pauseStatus.isNotEmpty() && pauseStatus.filter { it.isPaused }.isNotEmpty()
    } catch (e: Exception) {
        CMAAnalytics.logException(e)
        false
    }
}

fun DeviceWithProfile.getStatusIcon(): Int {
    return if (isPaused() && WiFiUtils().isPauseSupported()) {
        R.drawable.ic_wifi_grey
    } else {
        when (deviceDetail?.color?.lowercase()) {
            "red" -> R.drawable.ic_wifi_off
            "orange" -> R.drawable.ic_wifi_weak
            "green" -> R.drawable.ic_wifi_full
            else -> R.drawable.ic_wifi_off
        }
    }
}

fun DeviceWithProfile.getStatusText(): String {
    return if (isPaused() && WiFiUtils().isPauseSupported()) {
        "Paused"
    } else when (deviceDetail?.color?.lowercase()) {
        "red" -> "Offline"
        "orange" -> "Weak signal"
        "green" -> "Online"
        else -> "Offline"
    }
}
