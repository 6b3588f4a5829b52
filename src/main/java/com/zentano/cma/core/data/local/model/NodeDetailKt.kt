/*
 * Computes a NodeDetail's truncated device name and whether it counts as paused. It is paused only
 * if WiFiUtils reports that pausing is supported and at least one pausedDevices entry has isPaused
 * set. Exceptions are logged and treated as not paused.
 */
@file:JvmName("NodeDetailKt")

package com.zentano.cma.core.data.local.model

import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.core.util.truncateNameIfGreaterThan12
import com.zentano.cma.feature_mywifi.data.model.lightspeed.getDeviceName

fun NodeDetail.getDisplayName() : String{
    return this.nodesItem.getDeviceName().truncateNameIfGreaterThan12()
}

fun NodeDetail.isPaused() : Boolean{
    try {
        if (deviceWithStatus?.pausedDevices.isNullOrEmpty().not()) {
            if (WiFiUtils().isPauseSupported()) {
                return deviceWithStatus?.pausedDevices?.filter { it.isPaused }
                    .isNullOrEmpty().not()
            }
        }
    }catch (ex : Exception){
        CMAAnalytics.logException(ex)
    }
    return false
}
