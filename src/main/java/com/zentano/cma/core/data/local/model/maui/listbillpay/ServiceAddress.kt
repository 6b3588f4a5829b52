package com.zentano.cma.core.data.local.model.maui.listbillpay

import V6.c_2

/**
 * Every part may be null. streetNumber is a string, not a number.
 */
data class ServiceAddress(
    @c_2("zip")
    val zip: String? = null,
    @c_2("city")
    val city: String? = null,
    @c_2("streetNumber")
    val streetNumber: String? = null,
    @c_2("state")
    val state: String? = null,
    @c_2("streetName")
    val streetName: String? = null
)
