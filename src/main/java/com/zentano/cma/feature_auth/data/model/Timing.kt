/*
 * Pairs nullable minTime and maxWaitTime Longs read from matching JSON keys.
 */
package com.zentano.cma.feature_auth.data.model

import com.google.gson.annotations.SerializedName

data class Timing(
    @SerializedName("minTime")
    val minTime: Long? = null,

    @SerializedName("maxWaitTime")
    val maxWaitTime: Long? = null
)
