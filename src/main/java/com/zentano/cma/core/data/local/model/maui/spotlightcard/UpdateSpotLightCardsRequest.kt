package com.zentano.cma.core.data.local.model.maui.spotlightcard

import V6.c_2

/**
 * cards defaults to null, so a no-argument request carries no list.
 */
data class UpdateSpotLightCardsRequest(
    @field:c_2("cards") val cards: List<Cards>? = null
)
