/*
 * Pairs a screen's timing with its copy, each nullable and absent by default.
 */
package com.zentano.cma.feature_auth.data.model

import com.google.gson.annotations.SerializedName

data class ScreenConfig(
    @SerializedName("timing")
    val timing: Timing? = null,

    @SerializedName("copy")
    val copy: Copy? = null
)
