package com.zentano.cma.feature_ssu.data.remote.response

import V6.c_2

/**
 * errors is untyped Any?; loading defaults to false when not supplied.
 */
data class Ui(
    @field:c_2("activeScreen")
    val activeScreen: String? = null,

    @field:c_2("errors")
    val errors: Any? = null,

    @field:c_2("loading")
    val loading: Boolean = false
)
