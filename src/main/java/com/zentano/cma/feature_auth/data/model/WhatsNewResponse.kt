package com.zentano.cma.feature_auth.data.model

import V6.c_2

/**
 * A null features list differs from an empty one, so callers handle both.
 */
data class WhatsNewResponse(
    @c_2("set")
    val set: String? = null,

    @c_2("features")
    val features: List<FeaturesItem>? = null
)
