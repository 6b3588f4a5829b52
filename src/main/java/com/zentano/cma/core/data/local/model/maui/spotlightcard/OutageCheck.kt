/*
 * Holds the nullable content fields of a spotlight card: image, title, body, buttons, footer,
 * template, GAkey and a close-button flag. Each field defaults to null, so keys missing from the
 * JSON stay null.
 */
package com.zentano.cma.core.data.local.model.maui.spotlightcard

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization ignores SerializedName and uses property names, so only gaKey differs:
 * Gson reads the JSON key GAkey into it.
 */
@Serializable
data class OutageCheck(
        @field:SerializedName("image") val image: String? = null,
        @field:SerializedName("title") val title: String? = null,
        @field:SerializedName("body") val body: String? = null,
        @field:SerializedName("buttons") val buttons: List<Button>? = null,
        @field:SerializedName("footer") val footer: String? = null,
        @field:SerializedName("template") val template: String? = null,
        @field:SerializedName("GAkey") val gaKey: String? = null,
        @field:SerializedName("closeButton") val closeButton: Boolean? = null
)
