/*
 * Stores each router's MAC address against its serial number from a CPE info list.
 */
package com.zentano.cma.feature_mywifi.data

import com.zentano.cma.feature_mywifi.data.model.CPEInfoList

suspend fun LightSpeedRepoImpl.getCpeInfoMacs(body: CPEInfoList?) {
    val body = body ?: return
    for (info in body) {
        if (info.macaddress == null) {
            continue
        }
        // Entries without a MAC were skipped above; a null or empty serial also skips the update.
        if (info.serialnumber != null && info.serialnumber.length != 0) {
            db.updateRouterMac(
                info.serialnumber,
                info.macaddress
            )
        }
    }
}
