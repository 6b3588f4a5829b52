/*
 * Gson maps the JSON seconds key onto this nullable Int field.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class ARPpvFirstInhibitedDate(

    @field:SerializedName("seconds")
    val seconds: Int? = null
)
