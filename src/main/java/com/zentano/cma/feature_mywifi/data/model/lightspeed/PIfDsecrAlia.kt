package com.zentano.cma.feature_mywifi.data.model.lightspeed

import V6.c_2

/**
 * Both fields default to empty but are nullable, so readers must handle null.
 */
data class PIfDsecrAlia(
    @c_2("ifAlias")
    val ifAlias: String? = "",
    @c_2("ifDescr")
    val ifDescr: String? = ""
)
