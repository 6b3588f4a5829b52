/*
 * Holds one voice service entry decoded by kotlinx.serialization, where every field has a default,
 * so missing keys become null text or false flags.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class VoiceService(
    val displayName: String? = null,
    val orderId: String? = null,
    val orderIdDetail: String? = null,
    val isCancellable: Boolean = false,
    val isDelivered: Boolean = false,
    val phoneNumber: String? = null
)
