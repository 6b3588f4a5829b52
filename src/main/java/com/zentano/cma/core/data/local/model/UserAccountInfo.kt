/*
 * Holds an account's service flags, all false by default; only accountType and billPayEnable are
 * var, so only they can change after construction.
 */
package com.zentano.cma.core.data.local.model

/**
 * getBottomFeatures reads videoOnly, hasStream and billPayEnable to build the bottom-bar feature
 * list.
 */
data class UserAccountInfo(
    val internetOnly: Boolean = false,
    val hasInternet: Boolean = false,
    val hasStream: Boolean = false,
    val videoOnly: Boolean = false,
    var accountType: String = "account_with_gateway_wifi6",
    var billPayEnable: Boolean = false,
    val isPrimaryUser:Boolean =false,
    val voiceOnly: Boolean = false,
    val internetAndVideoOnly: Boolean = false,
    val internetAndVoiceOnly: Boolean = false,
    val internetAndVoiceAndVideoOnly: Boolean = false
)
