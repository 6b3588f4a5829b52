/*
 * Gson fills one recent payment from camelCase JSON keys; date, status and error code stay
 * unparsed strings, while the amount is a nested object.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class RecentPaymentsItem(

        @field:SerializedName("paymentDate")
        val paymentDate: String? = null,

        @field:SerializedName("paymentErrorCode")
        val paymentErrorCode: String? = null,

        @field:SerializedName("paymentAmount")
        val paymentAmount: PaymentAmount? = null,

        @field:SerializedName("paymentStatus")
        val paymentStatus: String? = null
)
