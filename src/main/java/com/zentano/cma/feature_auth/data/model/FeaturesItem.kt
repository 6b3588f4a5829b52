/*
 * Holds one feature entry read by Gson from JSON: image, intro and outro text, headline, content,
 * bullets, buttons and an id, each bound to its SerializedName key.
 */
package com.zentano.cma.feature_auth.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, except loopAnimation, which defaults to false; a
 * key sent as explicit JSON null still sets its field to null.
 */
data class FeaturesItem(
    @SerializedName("image")
    val image: String? = null,

    @SerializedName("intro")
    val intro: String? = null,

    @SerializedName("outro")
    val outro: String? = null,

    @SerializedName("buttons")
    val buttons: List<ButtonsItem>? = null,

    @SerializedName("bullets")
    val bullets: List<String>? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("headline")
    val headline: String? = null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("loopAnimation")
    val loopAnimation: Boolean? = false
)
