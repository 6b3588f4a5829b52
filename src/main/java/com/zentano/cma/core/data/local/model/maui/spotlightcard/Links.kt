package com.zentano.cma.core.data.local.model.maui.spotlightcard

import json.JsonField
import kotlinx.serialization.Serializable

/**
 * Every link field is optional and stays null when absent.
 */
@Serializable
data class Links(

	@field:JsonField("image")
	val image: String? = null,

	@field:JsonField("label")
	val label: String? = null,

	@field:JsonField("tapTarget")
	val tapTarget: String? = null
)
