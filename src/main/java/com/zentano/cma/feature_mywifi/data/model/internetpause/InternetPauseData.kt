package com.zentano.cma.feature_mywifi.data.model.internetpause

import V6.c_2

/**
 * Every field is nullable and defaults to null, mac included.
 */
data class InternetPauseData(
    @c_2("paused")
    val paused: Boolean? = null,
    @c_2("mac")
    val mac: String? = null,
    @c_2("pausedBy")
    val pausedBy: String? = null,
    @c_2("type")
    val type: String? = null
)
