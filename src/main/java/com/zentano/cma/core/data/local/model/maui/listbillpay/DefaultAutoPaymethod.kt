/*
 * Gson model for the default automatic payment method, with optional bank EFT and credit card
 * method objects and an optional name, any of which may be absent.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod

data class DefaultAutoPaymethod(
    @SerializedName("bankEftPayMethod")
    val bankEftPayMethod: BankEftPayMethod? = null,

    @SerializedName("creditCardPayMethod")
    val creditCardPayMethod: CreditCardPayMethod? = null,

    @SerializedName("name")
    val name: String? = null
)
