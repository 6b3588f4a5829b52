/*
 * Gson fills seconds from the JSON "seconds" key; a missing key leaves 0.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

import com.google.gson.annotations.SerializedName

data class EnrolledOn(

    @SerializedName("seconds")
    val seconds: Long = 0L
)
