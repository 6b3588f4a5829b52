package com.zentano.cma.core.data.local.model.maui.spotlightcard

import json.JsonField
import kotlinx.serialization.Serializable

/**
 * Both fields are optional and stay null when absent.
 */
@Serializable
data class ListData(

	@field:JsonField("description")
	val description: String? = null,

	@field:JsonField("price")
	val price: String? = null
)
