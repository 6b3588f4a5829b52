/*
 * Carries account number, home ID and username, all nullable, plus an exists flag that defaults to
 * false.
 */
package com.zentano.cma.feature_ssu.data.remote.response

data class ValidateOptimumId(
    val accountNumber: String? = null,
    val exists: Boolean = false,
    val homeId: String? = null,
    val username: String? = null
)
