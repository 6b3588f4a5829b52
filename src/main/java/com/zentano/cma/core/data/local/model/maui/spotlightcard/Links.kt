/*
 * Plain optional-string holder for an image, a label and a tap target, readable by Gson and
 * kotlinx.serialization.
 */
package com.zentano.cma.core.data.local.model.maui.spotlightcard

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class Links(

	@field:SerializedName("image")
	val image: String? = null,

	@field:SerializedName("label")
	val label: String? = null,

	@field:SerializedName("tapTarget")
	val tapTarget: String? = null
)
