/*
 * Wraps a nullable list of Cards that Gson reads and writes under the key cards.
 */
package com.zentano.cma.core.data.local.model.maui.spotlightcard

import com.google.gson.annotations.SerializedName

data class UpdateSpotLightCardsRequest(
    @field:SerializedName("cards") val cards: List<Cards>? = null
)
