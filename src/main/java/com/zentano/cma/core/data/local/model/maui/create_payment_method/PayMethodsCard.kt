/*
 * Gson response model that pairs a pay method under the "payMethod" key with a "responseInfo"
 * block; either field stays null when its key is absent.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod

data class PayMethodsCard(
    @SerializedName("payMethod")
    val payMethod: PayMethod? = null,
    @SerializedName("responseInfo")
    val responseInfo: ResponseInfo? = null
)
