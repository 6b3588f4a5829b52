/*
 * Order lookup body; each field defaults to an empty string rather than null.
 */
package com.zentano.cma.feature_ssu.data.remote.request

data class OrderLookUpRequest(
    val emailAddress: String? = "",
    val activationCode: String? = "",
    val zipCode: String? = ""
)
