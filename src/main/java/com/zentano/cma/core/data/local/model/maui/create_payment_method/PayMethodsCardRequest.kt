package com.zentano.cma.core.data.local.model.maui.create_payment_method

import V6.c_2

/**
 * Property paymentNickname is keyed as "newNickname"; keep that key when renaming.
 */
data class PayMethodsCardRequest(
    @c_2("creditCardPayMethod")
    val creditCardPayMethod: PayMethodCardDetails? = null,
    @c_2("newNickname")
    val paymentNickname: String? = null
)
