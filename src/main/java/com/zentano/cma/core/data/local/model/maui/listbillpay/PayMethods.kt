/*
 * Gson model grouping the default automatic and default pay methods with a list of possibly null
 * pay methods.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillDefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod

data class PayMethods(
    @SerializedName("defaultAutoPaymethod")
    val defaultAutoPaymethod: DefaultAutoPaymethod? = null,

    @SerializedName("defaultPaymethod")
    val defaultPayMethod: BillDefaultPayMethod? = null,

    @SerializedName("paymethods")
    val paymethods: List<PayMethod?>? = null
)
