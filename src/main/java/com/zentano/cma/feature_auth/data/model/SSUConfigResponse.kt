package com.zentano.cma.feature_auth.data.model

import V6.c_2

/**
 * All values may be null, needing caller fallbacks; additionalSSIDWait is Long while the other
 * times are Int.
 */
data class SSUConfigResponse(
    @c_2("screens")
    val screens: Screens? = null,

    @c_2("apis")
    val apis: Apis? = null,

    @c_2("extenderInstallTime")
    val extenderInstallTime: Int? = null,

    @c_2("GWInstallTime")
    val gwInstallTime: Int? = null,

    @c_2("streamInstallTime")
    val streamInstallTime: Int? = null,

    @c_2("maxStartScreenTime")
    val maxStartScreenTime: Int? = null,

    @c_2("additionalSSIDWait")
    val additionalSSIDWait: Long? = null
)
