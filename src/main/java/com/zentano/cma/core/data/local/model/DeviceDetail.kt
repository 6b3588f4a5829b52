package com.zentano.cma.core.data.local.model

import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import java.util.Locale

fun DeviceDetail.getDeviceName(): String {
    // A Stream with no friendly name is named from the last four MAC characters, e.g.
    // "aabbccddeeff" gives "Stream_EEFF".
    return if (isStream() && (friendlyName.isNullOrEmpty())) {
        "Stream_${mac.uppercase(Locale.ROOT).takeLast(4)}"
    } else if (!friendlyName.isNullOrEmpty()) {
        friendlyName.namingDevice()
    } else if (!hostname.isNullOrEmpty() && hostname.formatMac() == mac) {
        // A hostname that is only the MAC address says nothing, so the vendor is shown instead
        vendor.namingDevice()
    } else {
        hostname.namingDevice()
    }
}

fun String?.namingDevice(): String {
    // Null, empty or "None" in any case all become the placeholder name.
    return if (this.isNullOrEmpty() || this.equals("None", true)) {
        "Unnamed device"
    } else {
        this
    }
}
