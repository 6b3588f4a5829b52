/*
 * Describes one time slot read from JSON by Gson or kotlinx.serialization; all three fields are
 * nullable and default to null.
 */
package com.zentano.cma.feature_appoinment.domain.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class SlotsItem(
	@SerializedName("isAvailable")
	val isAvailable: Boolean? = null,
	@SerializedName("timeDesc")
	val timeDesc: String? = null,
	@SerializedName("id")
	val id: Int? = null
)
