/*
 * Holds autopay settings as Gson reads them: a fixed or capped amount, the payment method, and the
 * timing given as strings for the day of month and the days in advance.
 */
package com.zentano.cma.core.data.local.model.maui.autopay

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.getbillpay.CapAmount
import com.zentano.cma.core.data.local.model.maui.getbillpay.FixAmount
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod

/**
 * Every field defaults to null, so Gson leaves any missing key null; only payMethod is a var and
 * can be replaced after parsing.
 */
data class AutoPayX(
    @field:SerializedName("fixAmount") val fixAmount: FixAmount? = null,
    @field:SerializedName("payMethod") var payMethod: PayMethod? = null,
    @field:SerializedName("payDayOfMonth") val payDayOfMonth: String? = null,
    @field:SerializedName("payDaysInAdvanced") val payDaysInAdvanced: String? = null,
    @field:SerializedName("capAmount") val capAmount: CapAmount? = null
)
