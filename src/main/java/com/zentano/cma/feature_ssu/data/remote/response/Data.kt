/*
 * Groups an optional Profile and an optional Ssu under one payload.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("profile")
    val profile: Profile? = null,
    @SerializedName("ssu")
    val ssu: Ssu? = null
)
