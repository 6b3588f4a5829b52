/*
 * Serializable screen state: a deep-link flag plus an optional activation code, email and zip.
 */
package com.zentano.cma.feature_ssu.data.local.model

import kotlinx.serialization.Serializable

@Serializable
data class TechDiffScreenData (
    val comingFromDeepLink: Boolean,
    val activationCode: String? = null,
    val emailAddress: String? = null,
    val zipCode: String? = null
    )
