/*
 * Holds one video service entry decoded by kotlinx.serialization, where every field except
 * phoneNumber must be present in the input.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class VideoService(
    val displayName: String,
    val orderId: String,
    val orderIdDetail: String,
    val isCancellable: Boolean,
    val isDelivered: Boolean,
    val phoneNumber: String? = null,

)
