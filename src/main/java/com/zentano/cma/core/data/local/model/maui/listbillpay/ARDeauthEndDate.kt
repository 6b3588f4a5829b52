package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Holds only a seconds count, which stays null if "seconds" is missing.
 */
data class ARDeauthEndDate(

    @field:JsonField("seconds")
    val seconds: Int? = null
)
