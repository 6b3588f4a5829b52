package com.zentano.cma.feature_auth.data.model

import V6.c_2

/**
 * All three limits may be null; callers must choose their own fallbacks.
 */
data class SsuAPiConfig(
    @c_2("pollingFrequency")
    val pollingFrequency: Long? = null,

    @c_2("retryTimes")
    val retryTimes: Int? = null,

    @c_2("maxWaitTime")
    val maxWaitTime: Long? = null
)
