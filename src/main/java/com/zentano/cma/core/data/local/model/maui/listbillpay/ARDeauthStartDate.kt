/*
 * Wraps a JSON seconds count as nullable Int, filled by Gson.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class ARDeauthStartDate(

    @field:SerializedName("seconds")
    val seconds: Int? = null
)
