/*
 * Holds a single integer pid as the only field of this remote request.
 */
package com.zentano.cma.feature_mywifi.data.remote.request

data class DeleteProfileRequest(
    val pid: Int
)
