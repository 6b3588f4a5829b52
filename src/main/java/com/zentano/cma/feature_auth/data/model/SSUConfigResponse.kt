/*
 * Holds a configuration reply that groups screen settings, API settings and several install and
 * wait durations read from JSON.
 */
package com.zentano.cma.feature_auth.data.model

import com.google.gson.annotations.SerializedName

/**
 * The durations are Int, except additionalSSIDWait, which is Long, and the GWInstallTime key maps
 * to gwInstallTime; every field stays null when its key is absent.
 */
data class SSUConfigResponse(
    @SerializedName("screens")
    val screens: Screens? = null,

    @SerializedName("apis")
    val apis: Apis? = null,

    @SerializedName("extenderInstallTime")
    val extenderInstallTime: Int? = null,

    @SerializedName("GWInstallTime")
    val gwInstallTime: Int? = null,

    @SerializedName("streamInstallTime")
    val streamInstallTime: Int? = null,

    @SerializedName("maxStartScreenTime")
    val maxStartScreenTime: Int? = null,

    @SerializedName("additionalSSIDWait")
    val additionalSSIDWait: Long? = null
)
