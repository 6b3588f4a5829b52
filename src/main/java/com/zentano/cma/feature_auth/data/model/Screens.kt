/*
 * Holds nine optional ScreenConfig entries read by Gson, one per JSON key, for stages from
 * checking for updates through installing, gateway reboot, account connection and service setup.
 */
package com.zentano.cma.feature_auth.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every entry defaults to null, so a stage whose key is absent from the JSON stays null and any
 * reader must allow for that.
 */
data class Screens(
    @SerializedName("checkingForUpdates")
    val checkingForUpdates: ScreenConfig? = null,

    @SerializedName("systemUpToDate")
    val systemUpToDate: ScreenConfig? = null,

    @SerializedName("systemUpdateRequired")
    val systemUpdateRequired: ScreenConfig? = null,

    @SerializedName("installingUpdate")
    val installingUpdate: ScreenConfig? = null,

    @SerializedName("rebootingGateway")
    val rebootingGateway: ScreenConfig? = null,
    @SerializedName("gatewayRebooted")
    val gatewayRebooted: ScreenConfig? = null,

    @SerializedName("connectingGWToAccount")
    val connectingGWToAccount: ScreenConfig? = null,

    @SerializedName("gwConnectedToAccount")
    val gwConnectedToAccount: ScreenConfig? = null,

    @SerializedName("settingUpServices")
    val settingUpServices: ScreenConfig? = null

)
