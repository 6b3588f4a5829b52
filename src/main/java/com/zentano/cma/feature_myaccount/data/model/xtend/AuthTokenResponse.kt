/*
 * Holds a single token string, read from the "tk" field.
 */
package com.zentano.cma.feature_myaccount.data.model.xtend

data class AuthTokenResponse(
    val tk: String
)
