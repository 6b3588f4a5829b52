package com.zentano.cma.core.data.local.model.maui.listbillpay

import json.JsonField
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillDefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod

/**
 * defaultPayMethod reads the JSON key "defaultPaymethod". The paymethods list and its entries may
 * both be null.
 */
data class PayMethods(
    @JsonField("defaultAutoPaymethod")
    val defaultAutoPaymethod: DefaultAutoPaymethod? = null,

    @JsonField("defaultPaymethod")
    val defaultPayMethod: BillDefaultPayMethod? = null,

    @JsonField("paymethods")
    val paymethods: List<PayMethod?>? = null
)
