/*
 * Names a bill's default payment method and wraps an optional bank EFT or credit card method from
 * other model packages.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod

/**
 * Nothing here requires exactly one of the two method fields to be set.
 */
data class BillDefaultPayMethod(
    @field:SerializedName("bankEftPayMethod")
    val bankEftPayMethod: BankEftPayMethod? = null,
    @field:SerializedName("creditCardPayMethod")
    val creditCardPayMethod: CreditCardPayMethod? = null,
    @field:SerializedName("name")
    val name: String? = null
)
