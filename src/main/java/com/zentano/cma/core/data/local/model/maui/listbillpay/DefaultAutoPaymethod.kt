package com.zentano.cma.core.data.local.model.maui.listbillpay

import json.JsonField
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod

/**
 * Bank EFT and credit card methods sit side by side; nothing here requires exactly one to be set.
 */
data class DefaultAutoPaymethod(
    @JsonField("bankEftPayMethod")
    val bankEftPayMethod: BankEftPayMethod? = null,

    @JsonField("creditCardPayMethod")
    val creditCardPayMethod: CreditCardPayMethod? = null,

    @JsonField("name")
    val name: String? = null
)
