/*
 * Request body for creating an optimum ID; each field defaults to an empty string.
 */
package com.zentano.cma.feature_ssu.data.remote.request

data class CreateOptimumIdRequest(
    val activationCode: String? = "",
    val id: String? = "",
    val password: String? = ""
)
