/*
 * Holds the quick-pay screen's billing, past-due, autopay and payment-card values as one data
 * class, where text fields carry display-ready strings alongside the raw Double amounts.
 */
package com.zentano.cma.feature_billpay.data.model

/**
 * With no arguments every flag is false, amounts are 0.0, texts are empty and cardIcon is a
 * core_ui drawable id. hasNoPaymentDue is the only var; other changes need copy().
 */
data class QuickPayState(
    val hasAmountDue: Boolean = false,
    val totalAmountDue: Double = 0.0,
    val isPastDueServiceBlocked: Boolean = false,
    val hasPastAmountDue: Boolean = false,
    val hasDueWithCredit: Boolean = false,
    val hasActiveMethodOfPayment: Boolean = false,
    val isCardExpired: Boolean = false,
    val hasPaymentMethods: Boolean = false,
    val amountDueText: String = "",
    val amountDueWithCreditText: String = "",
    val dueDateText: String = "",
    val cardNameText: String = "",
    val autoPayDate: String = "",
    val autoPayamountDueText: String = "",
    val cardIcon: Int = com.zentano.cma.core_ui.R.drawable.ic_visa_card,
    var hasNoPaymentDue: Boolean = false,
    val isPastDueServiceManualBlocked : Boolean = false,
    val quick_pay_deauth_state: String = "",
    val pastDueAmount: Double = 0.0,
    val cardExpireDate: String = "",
    val autoPayStatus: Boolean = false,
    val isBankEftPayMethod: Boolean = false
)
