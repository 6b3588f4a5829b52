/*
 * Wraps a single extender_info string as a one-field request body.
 */
package com.zentano.cma.feature_auth.data.remote.request

data class ExtenderInfo(
    val extender_info : String
)
