/*
 * Gson maps a JSON object's "autopayResponse" key onto an AutoPay, which stays null when the key
 * is absent.
 */
package com.zentano.cma.core.data.local.model.maui.autopay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.getbillpay.AutoPay

data class AutoPayRes(
    @field:SerializedName("autopayResponse") val autopayResponse: AutoPay? = null
)
