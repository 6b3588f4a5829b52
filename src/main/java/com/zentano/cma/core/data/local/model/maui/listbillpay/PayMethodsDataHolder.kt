/*
 * Holds one payment method as a mutable record: a required name, optional bank EFT or credit card
 * details, autopay and default flags, and display fields such as icon, last four digits and
 * expiry.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.R
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod
import kotlinx.serialization.Serializable

@Serializable
data class PayMethodsDataHolder(
    @SerializedName("name")
    var name: String,
    @SerializedName("bankEftPayMethod")
    var bankEftPayMethod: BankEftPayMethod? = null,
    @SerializedName("creditCardPayMethod")
    var creditCardPayMethod: CreditCardPayMethod? = null,
    @SerializedName("isAutoPay")
    var isAutoPay: Boolean = false,
    @SerializedName("isDefaultPay")
    var isDefaultPay: Boolean = false,
    @SerializedName("icon")
    var icon: Int = R.drawable.optimum_credit_card,
    @SerializedName("displayName")
    var displayName: String = "",
    @SerializedName("expiryDate")
    var expiryDate: String = "",
    @SerializedName("expiryType")
    var expiryType: String = "card_no_expiry",
    @SerializedName("lastFourDigits")
    var lastFourDigits: String = "",
    // The JSON key keeps the service's spelling
    @SerializedName("schdulePaymentCount")
    var schedulePaymentCount: Int = 0,
    @SerializedName("isLegacyAutoPay")
    var isLegacyAutoPay: Boolean = false
)
