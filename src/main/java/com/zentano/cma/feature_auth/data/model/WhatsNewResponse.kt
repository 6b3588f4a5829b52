/*
 * Holds the set string and a FeaturesItem list from JSON; either stays null when its key is
 * absent.
 */
package com.zentano.cma.feature_auth.data.model

import com.google.gson.annotations.SerializedName

data class WhatsNewResponse(
    @SerializedName("set")
    val set: String? = null,

    @SerializedName("features")
    val features: List<FeaturesItem>? = null
)
