/*
 * Bill-pay method with two nullable slots, bank EFT and credit card, each filled by Gson from its
 * named key; var lets callers reassign them.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod

data class BillPayMethodType (
    @SerializedName("bankEftPayMethod")
    var bankEftPayMethod: BankEftPayMethod? = null,
    @SerializedName("creditCardPayMethod")
    var creditCardPayMethod: CreditCardPayMethod? = null,
)
