/*
 * Holds the detail content of a spotlight card as a plain data record: image, title parts, body,
 * buttons, links, bullets, list items and footer, each optional and filled from JSON by key.
 */
package com.zentano.cma.core.data.local.model.maui.spotlightcard

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class MoreInfo(
    @SerializedName("image") val image: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("titleBold") val titleBold: String? = null,
    @SerializedName("titleRegular") val titleRegular: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("buttons") val buttons: List<Button>? = null,
    @SerializedName("links") val links: List<Links>? = null,
    @SerializedName("footer") val footer: String? = null,
    @SerializedName("template") val template: String? = null,
    @SerializedName("etr") val etr: String? = null,
    @SerializedName("GAkey") val gaKey: String? = null,
    @SerializedName("servicesImpacted") val servicesImpacted: List<String>? = null,
    @SerializedName("closeButton") val close: Boolean? = null,
    @SerializedName("bullets") val bullets: List<String>? = null,
    @SerializedName("listItems") val listItem: List<ListData>? = null,
    @SerializedName("lastUpdated") val lastUpdated: String? = null
)
