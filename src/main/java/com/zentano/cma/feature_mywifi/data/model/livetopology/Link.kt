/*
 * Gson model of one topology link; toDeviceDetailList matches its target to a device and copies
 * its source, idle and targetType onto it.
 */
package com.zentano.cma.feature_mywifi.data.model.livetopology

import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("idle")
    val idle: String? = "",
    @SerializedName("source")
    val source: String? = "",
    @SerializedName("target")
    val target: String? = "",
    @SerializedName("target_type")
    val targetType: String? = ""
)
