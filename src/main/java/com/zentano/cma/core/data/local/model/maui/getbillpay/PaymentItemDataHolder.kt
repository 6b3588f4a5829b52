/*
 * Holds one payment entry's display values as plain fields; only paymentName has to be passed in.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

/**
 * Every other field has a default of an empty string or 0.0 rather than null.
 */
data class PaymentItemDataHolder(
    val paymentName: String,
    val paymentposted: String = "",
    val name: String? = "",
    val amount: Double? = 0.0,
    val paymentDate: String? = "",
    val paymentStatus: String? = "",
    val currencyCode: String? = "",
    val formatedAmount: String? = "",
    val paymentDateRFC: String? = "",
    val payMethodName: String? = "",

    )
