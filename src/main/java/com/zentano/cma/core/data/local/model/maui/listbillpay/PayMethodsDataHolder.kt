package com.zentano.cma.core.data.local.model.maui.listbillpay

import V6.c_2
import com.zentano.cma.R
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod
import kotlinx.serialization.Serializable

/**
 * Only name is required. With the defaults, neither bankEftPayMethod nor creditCardPayMethod is
 * set, yet icon is the credit-card drawable and expiryType is card_no_expiry. Every field is var,
 * so callers can fill these in after construction.
 */
@Serializable
data class PayMethodsDataHolder(
    @c_2("name")
    var name: String,
    @c_2("bankEftPayMethod")
    var bankEftPayMethod: BankEftPayMethod? = null,
    @c_2("creditCardPayMethod")
    var creditCardPayMethod: CreditCardPayMethod? = null,
    @c_2("isAutoPay")
    var isAutoPay: Boolean = false,
    @c_2("isDefaultPay")
    var isDefaultPay: Boolean = false,
    @c_2("icon")
    var icon: Int = R.drawable.optimum_credit_card,
    @c_2("displayName")
    var displayName: String = "",
    @c_2("expiryDate")
    var expiryDate: String = "",
    @c_2("expiryType")
    var expiryType: String = "card_no_expiry",
    @c_2("lastFourDigits")
    var lastFourDigits: String = "",
    // The JSON key keeps the service's spelling
    @c_2("schdulePaymentCount")
    var schedulePaymentCount: Int = 0,
    @c_2("isLegacyAutoPay")
    var isLegacyAutoPay: Boolean = false
)
