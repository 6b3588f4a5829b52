package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * JSON keys here are snake_case, so the annotation strings, not the property names, must match the
 * payload; qtyMin and qtyMax are not checked against qty.
 */
data class BillDetailedItem(
    @field:JsonField("item_count")
    val itemCount: Int? = null,
    @field:JsonField("qty_min")
    val qtyMin: Int? = null,
    @field:JsonField("product")
    val product: Product? = null,
    @field:JsonField("qty_max")
    val qtyMax: Int? = null,
    @field:JsonField("extended_price")
    val extendedPrice: ExtendedPrice? = null,
    @field:JsonField("qty")
    val qty: Int? = null,
    @field:JsonField("name")
    val name: String? = null,
    @field:JsonField("quotes")
    val quotes: List<QuotesItem>? = null
)
