package com.zentano.cma.feature_auth.data.model

import V6.c_2

/**
 * All fields are nullable; loopAnimation is false only when omitted at construction, so callers
 * must still handle null.
 */
data class FeaturesItem(
    @c_2("image")
    val image: String? = null,

    @c_2("intro")
    val intro: String? = null,

    @c_2("outro")
    val outro: String? = null,

    @c_2("buttons")
    val buttons: List<ButtonsItem>? = null,

    @c_2("bullets")
    val bullets: List<String>? = null,

    @c_2("id")
    val id: Int? = null,

    @c_2("headline")
    val headline: String? = null,

    @c_2("content")
    val content: String? = null,

    @c_2("loopAnimation")
    val loopAnimation: Boolean? = false
)
