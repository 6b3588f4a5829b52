/*
 * Carries who created and updated a record, when, and its status, all as nullable strings. Both
 * Gson and kotlinx.serialization can read it.
 */
package com.zentano.cma.feature_appoinment.domain.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class AppointmentMetadata(
    @SerializedName("updatedBy")
    val updatedBy: String? = null,
    @SerializedName("createdBy")
    val createdBy: String? = null,
    @SerializedName("created")
    val created: String? = null,
    @SerializedName("updated")
    val updated: String? = null,
    @SerializedName("status")
    val status: String? = null
) {
}
