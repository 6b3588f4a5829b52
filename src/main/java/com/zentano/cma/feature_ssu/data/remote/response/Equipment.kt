package com.zentano.cma.feature_ssu.data.remote.response

import json.JsonField
import kotlinx.serialization.Serializable

/**
 * Every property is non-null with no default, so kotlinx.serialization fails the whole decode if
 * any key is missing or null.
 */
@Serializable
data class Equipment(
    @JsonField("id")
    val id: String,

    @JsonField("deviceType")
    val deviceType: String,

    @JsonField("deviceTypeDesc")
    val deviceTypeDesc: String,

    @JsonField("model")
    val model: String,

    @JsonField("sku")
    val sku: String,

    @JsonField("orderId")
    val orderId: String,

    @JsonField("orderIdDetail")
    val orderIdDetail: String,

    @JsonField("trackingNumber")
    val trackingNumber: String,

    @JsonField("isGateway")
    val isGateway: Boolean,

    @JsonField("isExtender")
    val isExtender: Boolean,

    @JsonField("isStream")
    val isStream: Boolean
)
