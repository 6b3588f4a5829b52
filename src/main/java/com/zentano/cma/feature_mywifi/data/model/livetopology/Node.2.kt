package com.zentano.cma.feature_mywifi.data.model.livetopology

import com.zentano.cma.core.data.local.model.DeviceDetail

/**
 * A null or empty friendlyName falls back to cmaDisplayName. A name made only of spaces is still
 * used.
 */
fun Node.getDisplayName(): String {
    return if (this.friendlyName != null && friendlyName?.isNotEmpty() == true) {
        this.friendlyName
    } else {
        this.cmaDisplayName ?: ""
    }
}

/**
 * Fields copy across unchanged, except mac, which goes through formatMac, and pid, which becomes 0
 * when null.
 */
fun Node.toDeviceDetail(): DeviceDetail = DeviceDetail(
    cca2g = this.cca2g,
    cca5g = this.cca5g,
    cmaCategory = this.cmaCategory,
    cmaDevType = this.cmaDevType,
    color = this.color,
    connType = this.connType,
    deviceType = this.deviceType,
    dualBand = this.dualBand,
    friendlyName = this.friendlyName,
    hostname = this.hostname,
    interfaceX = this.interfaceX,
    ip = this.ip,
    isMaster = this.isMaster,
    location = this.location,
    mac = this.mac.formatMac(),
    mimo = this.mimo,
    pid = this.pid?.toInt() ?: 0,
    profile = this.profile,
    serial = this.serial,
    status = this.status,
    support11v = this.support11v,
    techType = this.techType,
    vendor = this.vendor,
    equipType = this.cmaEquipType,
    equipTypeDisplay = this.cmaEquipTypeDisplay,
    cmaDisplayName = this.cmaDisplayName,
    band = this.band


)
