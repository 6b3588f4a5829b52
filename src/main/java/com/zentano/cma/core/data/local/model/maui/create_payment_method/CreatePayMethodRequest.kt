/*
 * Request body pairing a parent value, a create flag and a Payment, each optional and null by
 * default.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

data class CreatePayMethodRequest(
    @SerializedName("parent")
    val parent: String? = null,
    @SerializedName("isCreatePaymethod")
    val isCreatePaymethod: Boolean? = null,
    @SerializedName("payment")
    val payment: Payment? = null,
)
