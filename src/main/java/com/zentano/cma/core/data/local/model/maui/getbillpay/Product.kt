package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

/**
 * Three SerializedName keys are snake_case and differ from their camelCase property names; every field
 * defaults to null.
 */
data class Product(
    @SerializedName("has_price")
    val hasPrice: Boolean? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("effective_start_time")
    val effectiveStartTime: EffectiveStartTime? = null,

    @SerializedName("effective_end_time")
    val effectiveEndTime: EffectiveEndTime? = null
)
