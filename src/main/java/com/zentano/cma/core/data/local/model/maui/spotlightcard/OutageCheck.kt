package com.zentano.cma.core.data.local.model.maui.spotlightcard

import V6.c_2
import kotlinx.serialization.Serializable

/**
 * All properties are nullable and default to null, so any field may be left out without failing
 * construction.
 */
@Serializable
data class OutageCheck(
        @field:c_2("image") val image: String? = null,
        @field:c_2("title") val title: String? = null,
        @field:c_2("body") val body: String? = null,
        @field:c_2("buttons") val buttons: List<Button>? = null,
        @field:c_2("footer") val footer: String? = null,
        @field:c_2("template") val template: String? = null,
        @field:c_2("GAkey") val gaKey: String? = null,
        @field:c_2("closeButton") val closeButton: Boolean? = null
)
