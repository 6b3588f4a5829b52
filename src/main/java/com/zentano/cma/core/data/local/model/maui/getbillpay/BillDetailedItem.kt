/*
 * Models one detailed line item of a bill read from JSON, with product, quantity bounds, extended
 * price and a list of quotes.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

/**
 * Snake_case JSON keys such as qty_min map onto camelCase properties, and every field is nullable.
 */
data class BillDetailedItem(
    @field:SerializedName("item_count")
    val itemCount: Int? = null,
    @field:SerializedName("qty_min")
    val qtyMin: Int? = null,
    @field:SerializedName("product")
    val product: Product? = null,
    @field:SerializedName("qty_max")
    val qtyMax: Int? = null,
    @field:SerializedName("extended_price")
    val extendedPrice: ExtendedPrice? = null,
    @field:SerializedName("qty")
    val qty: Int? = null,
    @field:SerializedName("name")
    val name: String? = null,
    @field:SerializedName("quotes")
    val quotes: List<QuotesItem>? = null
)
