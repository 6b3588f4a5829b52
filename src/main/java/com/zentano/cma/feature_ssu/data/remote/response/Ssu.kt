package com.zentano.cma.feature_ssu.data.remote.response

import V6.c_2

/**
 * Both values default to null; check each before use.
 */
data class Ssu(
    @field:c_2("activationCode")
    val activationCode: String? = null,

    @field:c_2("activationId")
    val activationId: String? = null
)
