package com.zentano.cma.feature_ssu.data.remote.response

import V6.c_2

/**
 * Either part may be null; callers must check both data and ui.
 */
data class State(
    @field:c_2("data")
    val data: Data? = null,

    @field:c_2("ui")
    val ui: Ui? = null
)
