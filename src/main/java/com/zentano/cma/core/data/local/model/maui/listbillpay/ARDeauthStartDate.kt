package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * Same shape as ARDeauthEndDate; seconds stays null when the key is absent.
 */
data class ARDeauthStartDate(

    @field:JsonField("seconds")
    val seconds: Int? = null
)
