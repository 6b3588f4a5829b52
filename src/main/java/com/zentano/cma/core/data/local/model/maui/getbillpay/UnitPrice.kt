/*
 * Gson reads a unit price holding only the PROMO_FREQUENCY_MONTHLY object, null if absent.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class UnitPrice(

        @field:SerializedName("PROMO_FREQUENCY_MONTHLY")
        val pROMOFREQUENCYMONTHLY: PROMOFREQUENCYMONTHLY? = null
)
