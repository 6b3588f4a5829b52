package com.zentano.cma.feature_appoinment.domain.model

import V6.c_2
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null; timestamps and status stay as unparsed strings.
 */
@Serializable
data class AppointmentMetadata(
    @c_2("updatedBy")
    val updatedBy: String? = null,
    @c_2("createdBy")
    val createdBy: String? = null,
    @c_2("created")
    val created: String? = null,
    @c_2("updated")
    val updated: String? = null,
    @c_2("status")
    val status: String? = null
) {
}
