package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * Keys here are camelCase. The date and status stay raw strings and are never parsed here.
 */
data class RecentPaymentsItem(

        @field:JsonField("paymentDate")
        val paymentDate: String? = null,

        @field:JsonField("paymentErrorCode")
        val paymentErrorCode: String? = null,

        @field:JsonField("paymentAmount")
        val paymentAmount: PaymentAmount? = null,

        @field:JsonField("paymentStatus")
        val paymentStatus: String? = null
)
