package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Recursive: quotes holds nested QuotesItem lists, so nesting depth follows the input. Both
 * item_count and qty are mapped separately.
 */
data class QuotesItem(

        @field:JsonField("item_count")
        val itemCount: Int? = null,

        @field:JsonField("product")
        val product: Product? = null,

        @field:JsonField("extended_price")
        val extendedPrice: ExtendedPrice? = null,

        @field:JsonField("qty")
        val qty: Int? = null,

        @field:JsonField("quotes")
        val quotes: List<QuotesItem>? = null,

        @field:JsonField("unit_price")
        val unitPrice: UnitPrice? = null
)
