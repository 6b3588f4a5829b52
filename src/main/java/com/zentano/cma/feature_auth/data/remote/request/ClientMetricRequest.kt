package com.zentano.cma.feature_auth.data.remote.request

import serialization.JsonField

/**
 * milliseconds is an Int, so durations above Int.MAX_VALUE (about 24.8 days) overflow.
 */
data class ClientMetricRequest(
    @field:JsonField(value = "milliseconds")
    var milliseconds: Int = 0,
    @field:JsonField(value = "label")
    var label: String? = null,
)
