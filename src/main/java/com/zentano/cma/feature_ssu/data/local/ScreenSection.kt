/*
 * Serializable screen section where only title is required; any optional field missing from the
 * input decodes as null.
 */
package com.zentano.cma.feature_ssu.data.local

import kotlinx.serialization.Serializable

@Serializable
data class ScreenSection(
    val title: String,
    val type: String? = null,
    val imageURL: String? = null,
    val description: String? = null,
    val subsections: List<Subsection>? = null
)
