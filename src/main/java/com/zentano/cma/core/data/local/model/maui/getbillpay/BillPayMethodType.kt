package com.zentano.cma.core.data.local.model.maui.getbillpay

import V6.c_2
import com.zentano.cma.core.data.local.model.maui.autopay.BankEftPayMethod
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreditCardPayMethod

/**
 * Both are mutable and default to null; nothing here requires exactly one to be set.
 */
data class BillPayMethodType (
    @c_2("bankEftPayMethod")
    var bankEftPayMethod: BankEftPayMethod? = null,
    @c_2("creditCardPayMethod")
    var creditCardPayMethod: CreditCardPayMethod? = null,
)
