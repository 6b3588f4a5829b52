package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2

/**
 * Properties are var, unlike sibling models, so both stay reassignable.
 */
data class OTPError(
    @field:c_2("code")
    var code: String? = null,
    @field:c_2("message")
    var message: String? = null
)
