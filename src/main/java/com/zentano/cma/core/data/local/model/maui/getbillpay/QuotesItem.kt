/*
 * Gson maps one quote line; every field is nullable and stays null when its JSON key is missing.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

/**
 * The quotes list nests this same type, so lines can form a tree.
 */
data class QuotesItem(

        @field:SerializedName("item_count")
        val itemCount: Int? = null,

        @field:SerializedName("product")
        val product: Product? = null,

        @field:SerializedName("extended_price")
        val extendedPrice: ExtendedPrice? = null,

        @field:SerializedName("qty")
        val qty: Int? = null,

        @field:SerializedName("quotes")
        val quotes: List<QuotesItem>? = null,

        @field:SerializedName("unit_price")
        val unitPrice: UnitPrice? = null
)
