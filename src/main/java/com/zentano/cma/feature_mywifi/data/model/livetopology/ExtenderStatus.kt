package com.zentano.cma.feature_mywifi.data.model.livetopology

import V6.c_2

/**
 * Counts default to 0 but stay nullable, so callers must still handle null.
 */
data class ExtenderStatus(
    @c_2("nodes")
    val nodes: List<NodeEx>? = null,
    @c_2("on_account")
    val onAccount: Int? = 0,
    @c_2("online")
    val online: Int? = 0
)
