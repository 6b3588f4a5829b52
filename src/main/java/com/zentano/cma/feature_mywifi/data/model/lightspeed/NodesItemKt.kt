package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.namingDevice
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac

/**
 * A friendly name always wins; when every name is empty the last branch still passes a null or
 * empty hostname on to namingDevice.
 */
fun NodesItem.getDeviceName(): String {
    return when {
        !friendlyname.isNullOrEmpty() -> {
            friendlyname.namingDevice()
        }
        // A hostname that is just the formatted MAC is no real name, so the vendor is used instead
        !hostname.isNullOrEmpty() && hostname.formatMac() == mac -> {
            vendor.namingDevice()
        }
        else -> hostname.namingDevice()
    }
}

/**
 * location holds the gateway MAC and pid the access point id; isShown and both dates are not
 * carried over.
 */
fun NodesItem.toDeviceDetail(): DeviceDetail {
    return DeviceDetail(
        cmaCategory = this.cmaCategory,
        cmaDevType = this.cmaDevType,
        friendlyName = this.friendlyname,
        hostname = this.hostname,
        vendor = this.vendor,
        location = this.location,
        pid = this.pid,
        mac = this.mac,
        profile = this.profile)
}
