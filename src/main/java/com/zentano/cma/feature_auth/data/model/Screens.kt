package com.zentano.cma.feature_auth.data.model

import V6.c_2

/**
 * Each screen defaults to null, so a no-argument Screens is valid and every caller must handle any
 * screen being absent.
 */
data class Screens(
    @c_2("checkingForUpdates")
    val checkingForUpdates: ScreenConfig? = null,

    @c_2("systemUpToDate")
    val systemUpToDate: ScreenConfig? = null,

    @c_2("systemUpdateRequired")
    val systemUpdateRequired: ScreenConfig? = null,

    @c_2("installingUpdate")
    val installingUpdate: ScreenConfig? = null,

    @c_2("rebootingGateway")
    val rebootingGateway: ScreenConfig? = null,
    @c_2("gatewayRebooted")
    val gatewayRebooted: ScreenConfig? = null,

    @c_2("connectingGWToAccount")
    val connectingGWToAccount: ScreenConfig? = null,

    @c_2("gwConnectedToAccount")
    val gwConnectedToAccount: ScreenConfig? = null,

    @c_2("settingUpServices")
    val settingUpServices: ScreenConfig? = null

)
