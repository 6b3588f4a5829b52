package com.zentano.cma.core.data.local.model.maui.getcustomer

import V6.c_2

/**
 * individual is nullable, so callers must null-check it before reading any name field.
 */
data class Customer(
    @c_2("individual")
    val individual: Individual? = null
)
