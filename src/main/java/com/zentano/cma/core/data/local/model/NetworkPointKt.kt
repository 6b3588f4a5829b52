/*
 * Derives display names for a NetworkPoint, where device detail wins over router detail and
 * friendlyName wins over cmaDisplayName. "Gateway" is returned when the chosen names are empty, or
 * when an exception is logged. The truncated variants pass the display name, or the router's
 * stream name, through truncateNameIfGreaterThan12.
 */
@file:JvmName("NetworkPointKt")

package com.zentano.cma.core.data.local.model

import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.truncateNameIfGreaterThan12

fun NetworkPoint.getDisplayName() : String{
    try {
        // Example: a device detail with an empty friendlyName and a cmaDisplayName of "Hall"
        // yields "Hall". When both are empty, the result is "Gateway", and routerDetail is never
        // consulted.
        return if (networkPointDetail!=null){
            if (!networkPointDetail?.friendlyName.isNullOrEmpty())
                networkPointDetail?.friendlyName?:"Gateway"
            else
                networkPointDetail?.cmaDisplayName?.takeUnless { it.isEmpty() }?:"Gateway"
        }else {
            if (!routerDetail?.friendlyName.isNullOrEmpty())
                routerDetail?.friendlyName?:"Gateway"
            else
                routerDetail?.cmaDisplayName?.takeUnless { it.isEmpty() }?:"Gateway"
        }
    }catch (ex : Exception){
        CMAAnalytics.logException(ex)
    }
    return "Gateway"
}

fun NetworkPoint.getTruncatedDisplayName(): String? {
    val tempName = this.getDisplayName()
        return tempName?.truncateNameIfGreaterThan12()
}

fun NetworkPoint.getTruncatedStreamName(): String? {
    this.routerDetail?.let {
        val tempName = it.getStreamDisplayName()
        return tempName?.truncateNameIfGreaterThan12().also {
            return it
        }
    }
    // Only reached when routerDetail is null.
    return null
}
