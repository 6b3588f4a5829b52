/*
 * Two optional failure requests in var fields, so either can be set or cleared after construction.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

data class PaymentFailure(
    var paymentFailurePaymentNewCardRequest: PaymentFailurePaymentNewCardRequest? = null,
    var paymentFailureCreatePayMethodRequest: PaymentFailureCreatePayMethodRequest? = null
)
