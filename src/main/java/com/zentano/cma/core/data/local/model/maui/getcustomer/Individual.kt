package com.zentano.cma.core.data.local.model.maui.getcustomer

import V6.c_2

/**
 * tenureDate stays a raw String, with no date parsing or format check here.
 */
data class Individual(
    @c_2("firstName")
    val firstName: String? = null,
    @c_2("lastName")
    val lastName: String? = null,
    @c_2("tenureDate")
    val tenureDate: String? = null,
    @c_2("userName")
    val userName: String? = null
)
