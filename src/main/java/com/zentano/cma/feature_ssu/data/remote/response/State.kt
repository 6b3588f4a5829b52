/*
 * Splits a JSON state into its data and ui parts, each null if missing.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName

data class State(
    @field:SerializedName("data")
    val data: Data? = null,

    @field:SerializedName("ui")
    val ui: Ui? = null
)
