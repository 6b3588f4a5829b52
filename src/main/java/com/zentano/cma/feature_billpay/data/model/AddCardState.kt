/*
 * Holds the form inputs, a PaymentNewCardRequest and the save, default, error and outcome flags
 * for adding a card, as one immutable value.
 */
package com.zentano.cma.feature_billpay.data.model

import com.zentano.cma.core.data.local.model.maui.create_payment_method.PaymentNewCardRequest

/**
 * Every property has a default, so AddCardState() gives a blank starting state, and updates need
 * copy().
 */
data class AddCardState(

    val nickname: String = "",
    val cardNumber: Int = 0,
    val expirationDate: String = "",
    val amount: String = "",
    val date: String = "",
    val paymentNewCardRequest: PaymentNewCardRequest = PaymentNewCardRequest(),

    val save: Boolean = false,
    val default: Boolean = false,
    val ErrorMessage: String? = "",
    val isError: Boolean = false,
    val paymentNewCardSuccess: Boolean = false,
    val isCardExistingInSystem: Boolean = false,
    val choosePaymentUpdateFailure: Boolean = false,
    val bankLastFourDigits: String = ""


    )
