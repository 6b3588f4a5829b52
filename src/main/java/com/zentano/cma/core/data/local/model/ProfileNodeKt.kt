/*
 * Derives an ordered device list, one sync state and usage totals from a profile node's devices.
 * The status icon and text both call getProfileStatus, which recomputes the state from nodeDevices
 * on every call, so they always agree with it. The two connected-time helpers turn summed seconds
 * into an hours.minutes Double.
 */
package com.zentano.cma.core.data.local.model

import com.zentano.cma.R
import com.zentano.cma.core.util.WiFiUtils
import app.logging.Logger
import app.ui.components.SyncState

/**
 * Each of the three groups is sorted on its own, so digit-first names never mix with letter-first
 * ones. Every display name must be non-empty, as first() throws on an empty string.
 */
fun ProfileNode.formatList(): List<NodeDetail> {
    val result = mutableListOf<NodeDetail>()

    // Names starting with a letter come first, then names starting with a digit, then the rest
    val alphabeticalDevices = nodeDevices.filter { device ->
        device.getDisplayName().lowercase().first().isLetter()
    }

    val numericalDevices = nodeDevices.filter { device ->
        device.getDisplayName().first().isDigit()
    }

    // Subtraction removes by equality, so this keeps only names that start with neither a letter
    // nor a digit, such as a symbol.
    val filteredDevices = nodeDevices - alphabeticalDevices.toSet() - numericalDevices.toSet()
    // Only this group compares lowercased names; the other two compare case-sensitively, where
    // uppercase sorts before lowercase.
    result.addAll(alphabeticalDevices.sortedWith { a, b ->
        a.getDisplayName().lowercase().compareTo(b.getDisplayName().lowercase())
    })
    result.addAll(numericalDevices.sortedWith { a, b ->
        a.getDisplayName().compareTo(b.getDisplayName())
    })
    result.addAll(filteredDevices.sortedWith { a, b ->
        a.getDisplayName().compareTo(b.getDisplayName())
    })

    return result
}

fun ProfileNode.getProfileStatus(): SyncState {
    // Any exception while deciding is reported as NO_DEVICES, the same as an empty list.
    return try {
        if (nodeDevices.isEmpty()) {
            return SyncState.NO_DEVICES
        }

        // When pause is unsupported, a paused device can only count as ONLINE or OFFLINE.
        val pausedDevices = if (WiFiUtils().isPauseSupported()) {
            nodeDevices.filter { detail ->
                detail.deviceWithStatus?.pausedDevices
                    ?.filter { it.isPaused }?.isNotEmpty() == true
            }
        } else {
            emptyList()
        }

        val activeDevices = nodeDevices.filter { detail ->
            detail.deviceWithStatus?.deviceDetail?.let { device ->
                device.color.equals("green", ignoreCase = true) ||
                        device.color.equals("orange", ignoreCase = true)
            } == true
        }

        // Checked before activity, so one paused device makes the whole profile PAUSED even if
        // others are online.
        if (pausedDevices.isNotEmpty()) {
            return SyncState.PAUSED
        }

        if (activeDevices.isNotEmpty()) {
            return SyncState.ONLINE
        }

        SyncState.OFFLINE
    } catch (e: Exception) {
        SyncState.NO_DEVICES
    }
}

fun ProfileNode.getStatusIcon(): Int {
    // NO_DEVICES falls to else and shows the disconnected icon.
    return when (getProfileStatus()) {
        SyncState.ONLINE -> R.drawable.send_green
        SyncState.OFFLINE -> R.drawable.disconnected
        SyncState.PAUSED -> R.drawable.profile_pause_icon
        else -> R.drawable.disconnected
    }
}


fun ProfileNode.getStatusText(): String {
    return when (getProfileStatus()) {
        SyncState.ONLINE -> "Online"
        SyncState.OFFLINE -> "Offline"
        SyncState.PAUSED -> "Paused"
        else -> "Offline"
    }
}


/**
 * Devices without usage are dropped, then at most four are kept, highest timeSpent first.
 */
fun ProfileNode.getTopDevices(): List<NodeDetail> {
    return nodeDevices.filter { it.clientUsage != null }
        .sortedByDescending { it.clientUsage?.timeSpent }
        .take(4)
}

fun ProfileNode.getTotalConnectedHours(): Double {
    var timeSpent = 0L

    nodeDevices.forEach { node ->
        timeSpent += node.clientUsage?.timeSpent ?: 0L
    }

    // The result is hours.minutes, not a decimal fraction. From one hour up, 30 minutes or more
    // round up to the next whole hour: 9000 seconds (2 h 30 min) gives 3.0 and 5400 seconds gives
    // 2.0, while 1800 seconds stays 0.30.
    var minutes = timeSpent % (60 * 60)/60
    var hours = timeSpent / (60 * 60)

    if(hours >= 1 && minutes >= 30) {
        hours += 1
        minutes = 0
    }

    val fVal = hours + (minutes/100.0)

    Logger.debug("getTotalConnectedHours:"+fVal+":"+hours.toDouble())

    return fVal
}

/**
 * Uses the same hours.minutes form as getTotalConnectedHours but never rounds up: 9000 seconds
 * gives 2.30.
 */
fun ProfileNode.getTopDeviceConnectedTime(): Double {
    var timeSpent = 0L

    if(getTopDevices().isEmpty())
        return 0.0

    val nodeDevices = getTopDevices()[0]
    timeSpent = nodeDevices.clientUsage?.timeSpent ?: 0L

    val minutes = timeSpent % (60 * 60)/60
    val hours = timeSpent / (60 * 60)

    val fVal = hours + (minutes/100.0)

    return fVal
}
