package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import V6.c_2

/**
 * Both fields default to null, so CreateAutoPayRequest() builds with no arguments.
 */
data class CreateAutoPayRequest(
    @c_2("parent")
    val parent: String? = null,

    @c_2("autoPay")
    val autoPay: AutoPayRequest? = null
)
