/*
 * Holds one appointment record as an immutable value whose fields carry Gson JSON key names, with
 * times and identifiers kept as raw strings rather than parsed types. Every parameter has a
 * default, so an instance can be built from an empty payload, with the name empty, both enums at
 * their UNSPECIFIED values and everything else null.
 */
package com.zentano.cma.feature_appoinment.domain.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization does not read Gson's SerializedName, so under it the metadata field uses
 * the key appointmentMetadata, while Gson uses metadata.
 */
@Serializable

data class Appointment(

    @field:SerializedName("name")
    val name: String = "",

    @field:SerializedName("revisionId")
    val revisionId: String? = null,

    @field:SerializedName("appointmentType")
    val appointmentType: AppointmentType = AppointmentType.APPOINTMENT_TYPE_UNSPECIFIED,

    @field:SerializedName("wpcnt")
    val wpcnt: String? = null,

    @field:SerializedName("metadata")
    val appointmentMetadata: AppointmentMetadata? = null,

    @field:SerializedName("noTruck")
    val noTruck: Int? = null,

    @field:SerializedName("legacyAppointmentId")
    val legacyAppointmentId: String? = null,

    @field:SerializedName("appointmentState")
    val appointmentState: AppointmentState = AppointmentState.APPOINTMENT_STATE_UNSPECIFIED,

    @field:SerializedName("houseTimezone")
    val houseTimezone: String? = null,

    @field:SerializedName("description")
    val description: String? = null,

    @field:SerializedName("revisionCreateTime")
    val revisionCreateTime: String? = null,

    @field:SerializedName("sourceTransactionTime")
    val sourceTransactionTime: String? = null,

    @field:SerializedName("arrivalWindowStart")
    val arrivalWindowStart: String? = null,

    @field:SerializedName("arrivalWindowEnd")
    val arrivalWindowEnd: String? = null,

    @field:SerializedName("arrivalWindowSlot")
    val arrivalWindowSlot: String? = null
)
