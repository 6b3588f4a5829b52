package com.zentano.cma.core.data.local.model.maui.spotlightcard

import json.JsonField
import kotlinx.serialization.Serializable

@Serializable
data class Button(
    @JsonField("action")
    val action: String? = null,
    @JsonField("label")
    val label: String? = null,
    @JsonField("template")
    val template: String? = null,
    @JsonField("alignment")
    val alignment: String? = null,
    @JsonField("width")
    val width: String? = null,
    @JsonField("clickthroughURL")
    val clickthroughURL: String? = null,
    @JsonField("phoneNumber")
    val phoneNumber: String? = null,
    @JsonField("GAkey")
    val gaKey: String? = null
)
