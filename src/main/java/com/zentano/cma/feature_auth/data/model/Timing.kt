package com.zentano.cma.feature_auth.data.model

import V6.c_2

/**
 * Either bound may be null, and nothing here checks minTime against maxWaitTime.
 */
data class Timing(
    @c_2("minTime")
    val minTime: Long? = null,

    @c_2("maxWaitTime")
    val maxWaitTime: Long? = null
)
