package com.zentano.cma.feature_mywifi.data.model.internetpause

import V6.c_2

/**
 * Unlike InternetPauseData, paused defaults to false and mac is non-null.
 */
data class DevicesItem(
    @c_2("paused")
    val paused: Boolean? = false,

    @c_2("type")
    val type: String? = null,

    @c_2("mac")
    val mac: String = "",

    @c_2("pausedBy")
    val pausedBy: String? = null
)
