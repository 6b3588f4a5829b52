/*
 * Serializable subsection where title and description must be present when decoding, while a
 * missing imageURL becomes null.
 */
package com.zentano.cma.feature_ssu.data.local

import kotlinx.serialization.Serializable

@Serializable
data class Subsection(
    val title: String,
    val imageURL: String? = null,
    val description: String
)
