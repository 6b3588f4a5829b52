package com.zentano.cma.feature_mywifi.data.model.routersettings

/**
 * Hold the content text, navigateTo screen on cancelled screen
 */
data class CancelScreenState(
    val contentText: String = "",
    val navigateTo: String = ""
)
