package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod

/**
 * Both fields may be null, so callers must check payMethod and responseInfo.
 */
data class PayMethodsCard(
    @c_2("payMethod")
    val payMethod: PayMethod? = null,
    @c_2("responseInfo")
    val responseInfo: ResponseInfo? = null
)
