package com.zentano.cma.feature_appoinment.domain.model

import json.JsonField
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an Appointment can be built when any key is missing. Missing
 * enums become their UNSPECIFIED values, and a missing name becomes an empty string. Times and
 * arrival windows stay raw strings with no parsing.
 */
@Serializable

data class Appointment(

    @field:JsonField("name")
    val name: String = "",

    @field:JsonField("revisionId")
    val revisionId: String? = null,

    @field:JsonField("appointmentType")
    val appointmentType: AppointmentType = AppointmentType.APPOINTMENT_TYPE_UNSPECIFIED,

    @field:JsonField("wpcnt")
    val wpcnt: String? = null,

    @field:JsonField("metadata")
    val appointmentMetadata: AppointmentMetadata? = null,

    @field:JsonField("noTruck")
    val noTruck: Int? = null,

    @field:JsonField("legacyAppointmentId")
    val legacyAppointmentId: String? = null,

    @field:JsonField("appointmentState")
    val appointmentState: AppointmentState = AppointmentState.APPOINTMENT_STATE_UNSPECIFIED,

    @field:JsonField("houseTimezone")
    val houseTimezone: String? = null,

    @field:JsonField("description")
    val description: String? = null,

    @field:JsonField("revisionCreateTime")
    val revisionCreateTime: String? = null,

    @field:JsonField("sourceTransactionTime")
    val sourceTransactionTime: String? = null,

    @field:JsonField("arrivalWindowStart")
    val arrivalWindowStart: String? = null,

    @field:JsonField("arrivalWindowEnd")
    val arrivalWindowEnd: String? = null,

    @field:JsonField("arrivalWindowSlot")
    val arrivalWindowSlot: String? = null
)
