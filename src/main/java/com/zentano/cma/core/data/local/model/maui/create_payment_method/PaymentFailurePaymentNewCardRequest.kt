/*
 * Same fields as the create-pay-method variant, but wraps an optional new-card payment request
 * instead.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

data class PaymentFailurePaymentNewCardRequest(
    var paymentAmount: PaymentNewCardRequest?,
    var amount: String,
    var date: String,
    var nickname: String,
    var cardNumber: Int,
    var expiryDate: String?,
    var isScheduled: Boolean = false,

)
