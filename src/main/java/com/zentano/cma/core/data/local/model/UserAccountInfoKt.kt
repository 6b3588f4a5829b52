package com.zentano.cma.core.data.local.model

import app.spotlight.HomeScreen
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType

/**
 * Builds a new list on each call. ACCOUNT is always added, so the size ranges from 1 to 4.
 */
fun UserAccountInfo.getBottomFeatures(): MutableList<HomeScreen.BottomFeature> {
    val features = mutableListOf<HomeScreen.BottomFeature>()

    // Not video only → WIFI, except for Wi-Fi 7 ONU devices
    if (!videoOnly && AppState.userDeviceType != UserDeviceType.WIFI7_ONU) features.add(HomeScreen.BottomFeature.WIFI)

    // Has stream → STREAM, except for Wi-Fi 7 ONU devices
    if (hasStream && AppState.userDeviceType != UserDeviceType.WIFI7_ONU) features.add(HomeScreen.BottomFeature.STREAM)

    // Bill pay enabled → BILLPAY, placed before ACCOUNT
    if (billPayEnable) {
        features.add(HomeScreen.BottomFeature.BILLPAY)
    }
    // Always add ACCOUNT last
    features.add(HomeScreen.BottomFeature.ACCOUNT)

    return features
}

/**
 * Size 4 needs WIFI, STREAM and BILLPAY together, which a WIFI7_ONU device never gets.
 */
fun UserAccountInfo.isFeaturesMax() = getBottomFeatures().size == 4
