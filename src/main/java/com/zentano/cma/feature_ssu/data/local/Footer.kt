package com.zentano.cma.feature_ssu.data.local

import tc.j_2

/**
 * closeButton has no default, so every Footer must supply it.
 */
@j_2
data class Footer(
    val closeButton: Boolean
)
