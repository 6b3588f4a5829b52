package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2

/**
 * Three c_2 keys are snake_case and differ from their camelCase property names; every field
 * defaults to null.
 */
data class Product(
    @c_2("has_price")
    val hasPrice: Boolean? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("title")
    val title: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("effective_start_time")
    val effectiveStartTime: EffectiveStartTime? = null,

    @c_2("effective_end_time")
    val effectiveEndTime: EffectiveEndTime? = null
)
