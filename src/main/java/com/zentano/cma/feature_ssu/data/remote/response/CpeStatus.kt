/*
 * Pairs optional Device and Firmware details into one status reply; either may be absent.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName

data class CpeStatus(
    @SerializedName("device")
    val device: Device? = null,
    @SerializedName("firmware")
    val firmware: Firmware? = null
)
