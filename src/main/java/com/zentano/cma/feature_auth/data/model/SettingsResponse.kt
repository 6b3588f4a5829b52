package com.zentano.cma.feature_auth.data.model

import V6.c_2

/**
 * Both fields stay raw strings and are null when not supplied.
 */
data class SettingsResponse(
        @c_2("whatsnew_last_seen_set")
        val whatsnew_last_seen_set: String? = null,
        @c_2("extender_info")
        val extender_info: String? = null
)
