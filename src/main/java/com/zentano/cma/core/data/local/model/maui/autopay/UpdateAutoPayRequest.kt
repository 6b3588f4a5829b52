package com.zentano.cma.core.data.local.model.maui.autopay

import V6.c_2

/**
 * Both fields default to null; updateMask is a var, so it can be set after construction.
 */
data class UpdateAutoPayRequest(
    @c_2("autoPay")
    val autoPay: AutoPayX? = null,
    @c_2("updateMask")
    var updateMask: String? = null
)
