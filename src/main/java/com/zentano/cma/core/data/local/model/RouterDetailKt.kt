/*
 * Derives display names and a connection state from a RouterDetail, falling back through name
 * fields in a fixed order and matching status strings case-insensitively.
 */
package com.zentano.cma.core.data.local.model

import com.zentano.cma.core.util.truncateNameIfGreaterThan12
import com.zentano.cma.core.util.truncateNameIfGreaterThan20
import java.util.Locale
import app.ui.components.ConnectionState

fun RouterDetail.getDisplayName(): String? {
    return when {
        !friendlyName.isNullOrEmpty() -> friendlyName
        !cmaDisplayName.isNullOrEmpty() -> cmaDisplayName
        else -> deviceType
    }
}

fun RouterDetail.getTruncatedDisplayName(): String? {
    return getDisplayName()?.truncateNameIfGreaterThan12()
}

fun RouterDetail.getStreamDisplayName(): String? {
    return when {
        !friendlyName.isNullOrEmpty() -> friendlyName?.truncateNameIfGreaterThan20()
        // Takes the last four characters of the uppercased MAC: aa:bb:cc:dd:ee:ff gives
        // Stream_E:FF. Locale.ROOT keeps the casing the same in every locale.
        !deviceMac.isNullOrEmpty() -> "Stream_${deviceMac.uppercase(Locale.ROOT).takeLast(4)}"
        else -> "Optimum Stream"
    }
}

fun RouterDetail.getRouterStatus(): ConnectionState {
    return when {
        // A gateway never reports WEAK_SIGNAL; any status other than Online, including null, makes
        // it OFFLINE.
        deviceType.equals("Gateway", true) -> {
            if (status.equals("Online", true)) ConnectionState.ONLINE else ConnectionState.OFFLINE
        }

        status.equals("Offline", true) -> ConnectionState.OFFLINE
        status.equals("Online", true) -> ConnectionState.ONLINE
        status.equals("Weak signal", true) -> ConnectionState.WEAK_SIGNAL
        else -> ConnectionState.OFFLINE
    }
}
