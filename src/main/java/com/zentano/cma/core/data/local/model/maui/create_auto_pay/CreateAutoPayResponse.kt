package com.zentano.cma.core.data.local.model.maui.create_auto_pay

import V6.c_2

/**
 * Carries only parent, which stays null when not supplied.
 */
data class CreateAutoPayResponse(
    @c_2("parent")
    val parent: String? = null
)
