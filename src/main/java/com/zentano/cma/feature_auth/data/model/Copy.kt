/*
 * Holds one piece of screen text that Gson maps from JSON, null when absent.
 */
package com.zentano.cma.feature_auth.data.model

import com.google.gson.annotations.SerializedName

data class Copy(
    @SerializedName("timeInScreenText")
    val timeInScreenText: String? = null
)
