/*
 * Wraps one optional PROMO_FREQUENCY_MONTHLY object, left null when Gson finds no such key.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class ExtendedPrice(

    @SerializedName("PROMO_FREQUENCY_MONTHLY")
    val pROMOFREQUENCYMONTHLY: PROMOFREQUENCYMONTHLY? = null
)
