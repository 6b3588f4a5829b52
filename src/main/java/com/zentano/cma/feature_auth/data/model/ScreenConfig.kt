package com.zentano.cma.feature_auth.data.model

import V6.c_2

/**
 * Both parts are optional, so a screen may lack timing, copy, or both.
 */
data class ScreenConfig(
    @c_2("timing")
    val timing: Timing? = null,

    @c_2("copy")
    val copy: Copy? = null
)
