@file:JvmName("NodeDisconnKt")

package com.zentano.cma.feature_mywifi.data.model.livetopology

import com.zentano.cma.core.data.local.model.DeviceDetail

/**
 * Only mac is transformed, through formatMac. Every other field is copied as is, and isRecentDisconn is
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
        mac = mac.formatMac(),
        recDisconn = recDisconn,
        recTimeStamp = timeStamp,
        recDisconnTime = recTime,
        recVisited = visited,
        pid = pid,
        profile = profile,
        isRecentDisconn = true
    )
}
