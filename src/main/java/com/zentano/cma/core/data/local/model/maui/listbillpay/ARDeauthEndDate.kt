/*
 * Gson reads the JSON seconds value into a nullable Int.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class ARDeauthEndDate(

    @field:SerializedName("seconds")
    val seconds: Int? = null
)
