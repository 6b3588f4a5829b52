package com.zentano.cma.feature_mywifi.data.model

import app.ui.components.ConnectionState
import billpay.CardType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail

/**
 * Builds the network-down spotlight card. BYOM devices get generic equipment text, while other
 * devices name the 2.4 GHz home network.
 */
fun DeviceModel.toSpotlightCard(): Card {
    return Card(
        title = "Let's fix it",
        subTitle = if (AppState.userDeviceType == UserDeviceType.BYOM) {
            "There seems to be a problem with your Internet equipment"
        } else {
            // Non-BYOM devices require wlanDetail to already hold a WlanDetail, or this cast
            // throws.
            val ssid = (AppState.wlanDetail.value as WlanDetail).ssid2g
            // A null or empty 2.4 GHz SSID falls back to text with no network name.
            if (ssid.isNullOrEmpty()) {
                "Your network is down"
            } else {
                (AppState.wlanDetail.value as WlanDetail).ssid2g + " network is down"
            }

        },
        location = "wifi/ic_network_down",
        imageUrl = "tt_extender_fix",
        colorScheme = "midnightblue_orange",
        cardType = CardType.NETWORK,
        reportAnalytics = true,
        connectionState = ConnectionState.OFFLINE,
        cardViewAnalytics = "homepagecard_network_down",
        deviceMac = this.deviceMac,
        enumstring = this.cmaEquipmentType,
        displayName = this.cmaDisplayName,
        aspect = 2.1,
    )
}
