/*
 * Describes a spotlight-card button as eight optional strings, all defaulting to null, that either
 * Gson or kotlinx.serialization can decode.
 */
package com.zentano.cma.core.data.local.model.maui.spotlightcard

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Button(
    @SerializedName("action")
    val action: String? = null,
    @SerializedName("label")
    val label: String? = null,
    @SerializedName("template")
    val template: String? = null,
    @SerializedName("alignment")
    val alignment: String? = null,
    @SerializedName("width")
    val width: String? = null,
    @SerializedName("clickthroughURL")
    val clickthroughURL: String? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("GAkey")
    val gaKey: String? = null
)
