package com.zentano.cma.feature_ssu.data.remote.response

import json.JsonField
import kotlinx.serialization.Serializable

/**
 * Every field is required and non-null; equipment may be empty but never null.
 */
@Serializable
data class InternetService(
    @JsonField("displayName")
    val displayName: String,
    @JsonField("orderId")
    val orderId: String,
    @JsonField("orderIdDetail")
    val orderIdDetail: String,
    @JsonField("isCancellable")
    val isCancellable: Boolean,
    @JsonField("isDelivered")
    val isDelivered: Boolean,
    @JsonField("equipment")
    val equipment: List<Equipment>
)
