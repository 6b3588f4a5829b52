package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod

/**
 * Nothing requires exactly one pay method; bankEftPayMethod and creditCardPayMethod may both be
 * null or both set.
 */
data class BillDefaultPayMethod(
    @field:JsonField("bankEftPayMethod")
    val bankEftPayMethod: BankEftPayMethod? = null,
    @field:JsonField("creditCardPayMethod")
    val creditCardPayMethod: CreditCardPayMethod? = null,
    @field:JsonField("name")
    val name: String? = null
)
