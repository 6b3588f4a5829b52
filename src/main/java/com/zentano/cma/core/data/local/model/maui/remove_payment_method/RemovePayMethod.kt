/*
 * Holds one optional pay method that Gson maps to and from the JSON key "payMethod".
 */
package com.zentano.cma.core.data.local.model.maui.remove_payment_method

import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.google.gson.annotations.SerializedName

data class RemovePayMethod(
    @field:SerializedName("payMethod")
    val payMethodRemove: PayMethod? = null
)
