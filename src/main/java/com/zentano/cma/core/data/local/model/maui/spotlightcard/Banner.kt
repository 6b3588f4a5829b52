package com.zentano.cma.core.data.local.model.maui.spotlightcard

import json.JsonField
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any key may be missing; "GAkey" maps to gaKey.
 */
@Serializable
data class Banner(
    @JsonField("image")
    val image: String? = null,
    @JsonField("text")
    val text: String? = null,
    @JsonField("action")
    val action: String? = null,
    @JsonField("GAkey")
    val gaKey: String? = null
)
