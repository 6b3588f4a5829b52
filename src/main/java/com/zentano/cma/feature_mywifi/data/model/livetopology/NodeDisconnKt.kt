@file:JvmName("NodeDisconnKt")

package com.zentano.cma.feature_mywifi.data.model.livetopology

import com.zentano.cma.core.data.local.model.DeviceDetail

/**
 * Only mac is transformed, through formatMac. Every other field is copied as is, and isMesh is
 * always set to true for each converted node.
 */
fun NodeDisconn.toDeviceDetail(): DeviceDetail {
    return DeviceDetail(
        cmaCategory = cmaCategory,
        cmaDevType = cmaDevType,
        color = color,
        friendlyName = friendlyName,
        hostname = hostname,
        interfaceX = interfaceX,
        ip = ip,
        mac = formatMac(mac),
        recDisconn = recDisconn,
        timeStamp = timeStamp,
        recTime = recTime,
        visited = visited,
        pid = pid,
        profile = profile,
        isMesh = true
    )
}
