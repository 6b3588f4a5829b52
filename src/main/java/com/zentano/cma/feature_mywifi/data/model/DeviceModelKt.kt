/*
 * Builds a "Let's fix it" network-down spotlight Card for a DeviceModel. The body text depends on
 * the global AppState: BYOM devices get an equipment message, and other devices name the ssid2g
 * network. The image, tap target, template, OFFLINE status and priority 2.1 are fixed, while the
 * MAC, equipment type and display name come from the device.
 */
package com.zentano.cma.feature_mywifi.data.model

import app.ui.components.ConnectionState
import billpay.CardType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail

fun DeviceModel.toSpotlightCard(): Card {
    return Card(
        title = "Let's fix it",
        body = if (AppState.userDeviceType == UserDeviceType.BYOM) {
            "There seems to be a problem with your Internet equipment"
        } else {
            val ssid = (AppState.wlanDetail.value as WlanDetail).ssid2g
            // A null or empty ssid2g falls back to generic text. For example, "HomeNet" yields
            // "HomeNet network is down".
            if (ssid.isNullOrEmpty()) {
                "Your network is down"
            } else {
                (AppState.wlanDetail.value as WlanDetail).ssid2g + " network is down"
            }

        },
        image = "wifi/ic_network_down",
        tapTarget = "tt_extender_fix",
        template = "midnightblue_orange",
        type = CardType.NETWORK,
        isBtnEnable = true,
        status = ConnectionState.OFFLINE,
        screenName = "homepagecard_network_down",
        mac = this.deviceMac,
        equipmentType = this.cmaEquipmentType,
        friendlyName = this.cmaDisplayName,
        priority = 2.1,
    )
}
