package com.zentano.cma.feature_ssu.data.remote.response

import V6.c_2

/**
 * displayName has no default and is non-null, so callers must supply it.
 */
data class Profile(
    @field:c_2("avatar")
    val avatar: String? = null,

    @field:c_2("displayName")
    val displayName: String
)
