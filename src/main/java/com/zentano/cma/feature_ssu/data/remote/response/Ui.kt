/*
 * Holds the active screen, errors typed Any? so any JSON shape is accepted, and a loading flag
 * defaulting to false.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName

data class Ui(
    @field:SerializedName("activeScreen")
    val activeScreen: String? = null,

    @field:SerializedName("errors")
    val errors: Any? = null,

    @field:SerializedName("loading")
    val loading: Boolean = false
)
