/*
 * Holds one spotlight-card banner as four optional strings that either Gson or
 * kotlinx.serialization can build, with each missing key left null.
 */
package com.zentano.cma.core.data.local.model.maui.spotlightcard

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Banner(
    @SerializedName("image")
    val image: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("GAkey")
    val gaKey: String? = null
)
