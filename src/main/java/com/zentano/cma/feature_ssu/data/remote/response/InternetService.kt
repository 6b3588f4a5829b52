/*
 * Holds one ordered internet service: display name, order ids, cancel and delivery flags, and its
 * equipment.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so kotlinx serialization rejects JSON that lacks any key.
 */
@Serializable
data class InternetService(
    @SerializedName("displayName")
    val displayName: String,
    @SerializedName("orderId")
    val orderId: String,
    @SerializedName("orderIdDetail")
    val orderIdDetail: String,
    @SerializedName("isCancellable")
    val isCancellable: Boolean,
    @SerializedName("isDelivered")
    val isDelivered: Boolean,
    @SerializedName("equipment")
    val equipment: List<Equipment>
)
