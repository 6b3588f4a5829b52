/*
 * Pairs an optional create-pay-method request with amount, date, nickname, card number and expiry;
 * isScheduled defaults to false.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

data class PaymentFailureCreatePayMethodRequest(
    var createPayMethodRequest: CreatePayMethodRequest?,
    var amount: String,
    var date: String,
    var nickname: String,
    var cardNumber: Int,
    var expiryDate: String?,
    var isScheduled: Boolean = false,
)
