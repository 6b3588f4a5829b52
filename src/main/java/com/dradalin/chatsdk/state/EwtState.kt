/*
 * Holds the current EwtData with change and first-show flags, defaulting to Hidden and false.
 */
package com.dradalin.chatsdk.state

data class EwtState(
    val ewtData: EwtData = EwtData.Hidden,
    val hasChanged: Boolean = false,
    val is1stShow: Boolean = false
)
