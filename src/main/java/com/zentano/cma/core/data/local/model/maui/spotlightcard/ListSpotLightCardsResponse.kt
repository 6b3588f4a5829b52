package com.zentano.cma.core.data.local.model.maui.spotlightcard

import json.JsonField

/**
 * Each field stays null when the response omits it.
 */
data class ListSpotLightCardsResponse(

	@field:JsonField("cards")
	val cards: List<Card>? = null,

	@field:JsonField("promoDismissalActive")
	val promoDismissalActive: Boolean? = null,

	@field:JsonField("googleAdEligible")
	val googleAdEligible: Boolean? = null
)
