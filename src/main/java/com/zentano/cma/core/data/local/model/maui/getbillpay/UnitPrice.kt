package com.zentano.cma.core.data.local.model.maui.getbillpay

import json.JsonField

/**
 * The JSON key is upper-case, and the property name mirrors it.
 */
data class UnitPrice(

        @field:JsonField("PROMO_FREQUENCY_MONTHLY")
        val pROMOFREQUENCYMONTHLY: PROMOFREQUENCYMONTHLY? = null
)
