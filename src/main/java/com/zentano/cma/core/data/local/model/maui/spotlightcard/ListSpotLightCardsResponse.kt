/*
 * Gson-mapped response carrying an optional card list plus nullable promo-dismissal and
 * ad-eligibility flags, all defaulting to null.
 */
package com.zentano.cma.core.data.local.model.maui.spotlightcard

import com.google.gson.annotations.SerializedName

data class ListSpotLightCardsResponse(

	@field:SerializedName("cards")
	val cards: List<Card>? = null,

	@field:SerializedName("promoDismissalActive")
	val promoDismissalActive: Boolean? = null,

	@field:SerializedName("googleAdEligible")
	val googleAdEligible: Boolean? = null
)
