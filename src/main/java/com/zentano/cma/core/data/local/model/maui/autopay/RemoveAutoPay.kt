/*
 * Gson reads the "removeAutopay" key into autopayResponse, which stays null when the key is
 * absent.
 */
package com.zentano.cma.core.data.local.model.maui.autopay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.getbillpay.AutoPay

data class RemoveAutoPay(
    @field:SerializedName("removeAutopay") val autopayResponse: AutoPay? = null
)
