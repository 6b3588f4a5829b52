package com.zentano.cma.core.data.local.model.maui.getcustomer

import V6.c_2

/**
 * Callers reach the names through customer?.individual, and either step may be null.
 */
data class GetMauiCustomer(
    @c_2("customer")
    val customer: Customer? = null
)
