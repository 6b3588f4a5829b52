package com.zentano.cma.feature_ssu.data.remote.response

import json.JsonField

/**
 * Profile and ssu are both nullable, so callers check each before use.
 */
data class Data(
    @JsonField("profile")
    val profile: Profile? = null,
    @JsonField("ssu")
    val ssu: Ssu? = null
)
