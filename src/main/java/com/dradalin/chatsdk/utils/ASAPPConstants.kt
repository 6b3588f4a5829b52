package com.dradalin.chatsdk.utils

object ASAPPConstants {
    /**
     * The kind of device, sent in the ASAPP-ClientDevice header as [description].
     */
    enum class DeviceType(val description: String) {
        DEVICE_MOBILE("mobile"),
        DEVICE_TABLET("tablet"),
        DEVICE_TV("tv")
    }
}
