/*
 * Holds one required closeButton flag; decoding fails when that key is absent.
 */
package com.zentano.cma.feature_ssu.data.local

import kotlinx.serialization.Serializable

@Serializable
data class Footer(
    val closeButton: Boolean
)
