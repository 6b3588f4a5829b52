/*
 * Reads one activationId from JSON, and it stays null when the key is absent.
 */
package com.zentano.cma.feature_ssu.data.remote.response

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class StartProvisioningResponse(
    @field:SerializedName("activationId")
    val activationId: String? = null
)
