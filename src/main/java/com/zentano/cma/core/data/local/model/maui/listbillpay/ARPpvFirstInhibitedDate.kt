package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Only a seconds count, null when the JSON omits "seconds".
 */
data class ARPpvFirstInhibitedDate(

    @field:JsonField("seconds")
    val seconds: Int? = null
)
