package com.zentano.cma.core.data.local.model

import app.ui.components.SyncState

/** The profile's state from its devices: NO_DEVICES, PAUSED, ONLINE or OFFLINE (see [getProfileStatus]). */
val ProfileNode.profileStatus: SyncState
    get() = getProfileStatus()

/** The icon of the profile's status (see [getStatusIcon]). */
val ProfileNode.statusIcon: Int
    get() = getStatusIcon()

/** The status text of the profile: "Online", "Offline" or "Paused" (see [getStatusText]). */
val ProfileNode.statusText: String
    get() = getStatusText()

/** Up to four devices with usage data, longest first (see [getTopDevices]). */
val ProfileNode.topDevices: List<NodeDetail>
    get() = getTopDevices()

/** The profile's connected time as hours.minutes (see [getTotalConnectedHours]). */
val ProfileNode.totalConnectedHours: Double
    get() = getTotalConnectedHours()
