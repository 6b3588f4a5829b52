/*
 * Models one equipment item from a remote response: its device type and description, model, SKU,
 * order and tracking identifiers, and three flags marking its role.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Every property is non-null with no default, so kotlinx decoding fails when any key is missing;
 * each Gson key equals its property name.
 */
@Serializable
data class Equipment(
    @SerializedName("id")
    val id: String,

    @SerializedName("deviceType")
    val deviceType: String,

    @SerializedName("deviceTypeDesc")
    val deviceTypeDesc: String,

    @SerializedName("model")
    val model: String,

    @SerializedName("sku")
    val sku: String,

    @SerializedName("orderId")
    val orderId: String,

    @SerializedName("orderIdDetail")
    val orderIdDetail: String,

    @SerializedName("trackingNumber")
    val trackingNumber: String,

    @SerializedName("isGateway")
    val isGateway: Boolean,

    @SerializedName("isExtender")
    val isExtender: Boolean,

    @SerializedName("isStream")
    val isStream: Boolean
)
