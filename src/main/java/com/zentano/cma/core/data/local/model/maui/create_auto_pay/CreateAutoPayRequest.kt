/*
 * Top-level Gson request joining a parent string with the nested AutoPayRequest under autoPay.
 */
package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import com.google.gson.annotations.SerializedName

data class CreateAutoPayRequest(
    @SerializedName("parent")
    val parent: String? = null,

    @SerializedName("autoPay")
    val autoPay: AutoPayRequest? = null
)
