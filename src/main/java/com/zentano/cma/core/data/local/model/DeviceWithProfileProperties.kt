package com.zentano.cma.core.data.local.model

/** The device's name as the lists show it (see [getDeviceName]). */
val DeviceDetail.deviceName: String
    get() = getDeviceName()

/** Whether any pause entry of the device is active (see [isPaused]). */
val DeviceWithProfile.isPaused: Boolean
    get() = isPaused()

/** The status text of the device: "Paused", "Online", "Weak signal" or "Offline" (see [getStatusText]). */
val DeviceWithProfile.statusText: String
    get() = getStatusText()

/** The Wi-Fi icon of the device's status (see [getStatusIcon]). */
val DeviceWithProfile.statusIcon: Int
    get() = getStatusIcon()
