/*
 * Serializable pair of optional description and price strings; Gson maps them by the same JSON
 * names.
 */
package com.zentano.cma.core.data.local.model.maui.spotlightcard

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ListData(

	@field:SerializedName("description")
	val description: String? = null,

	@field:SerializedName("price")
	val price: String? = null
)
