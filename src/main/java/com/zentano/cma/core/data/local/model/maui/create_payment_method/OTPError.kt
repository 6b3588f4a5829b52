/*
 * Gson-mapped error holding a code and a message, both mutable and null by default.
 */
package com.zentano.cma.core.data.local.model.maui.create_payment_method

import com.google.gson.annotations.SerializedName

data class OTPError(
    @field:SerializedName("code")
    var code: String? = null,
    @field:SerializedName("message")
    var message: String? = null
)
