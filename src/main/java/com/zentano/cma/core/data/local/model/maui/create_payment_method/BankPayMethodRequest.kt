/*
 * Wraps bank details under the JSON key bankEftPayMethod, together with an optional nickname sent
 * as newNickname.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

data class BankPayMethodRequest(
    @SerializedName("bankEftPayMethod")
    val bankPayMethodDetails: BankPayMethodDetails? = null,

    @SerializedName("newNickname")
    val paymentNickname: String? = null
)
