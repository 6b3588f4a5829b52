/*
 * Holds one appointment's arrival date parts, arrival window, house time zone, state, tech status
 * and reschedule or cancel flags for a spotlight card, in a form both Gson and
 * kotlinx.serialization can read.
 */
package com.zentano.cma.core.data.local.model.maui.spotlightcard

import com.google.gson.annotations.SerializedName
import com.zentano.cma.feature_appoinment.domain.model.TechStatus
import kotlinx.serialization.Serializable

@Serializable
data class AppointmentData(
    @SerializedName("arrivalMonth")
    val arrivalMonth: String? = null,
    @SerializedName("arrivalDate")
    val arrivalDate: String? = null,
    @SerializedName("arrivalDay")
    val arrivalDay: String? = null,
    @SerializedName("arrivalWindowStart")
    val arrivalWindowStart: String? = null,
    @SerializedName("arrivalWindowEnd")
    val arrivalWindowEnd: String? = null,
    @SerializedName("houseTimeZone")
    val houseTimeZone: String? = null,
    @SerializedName("appointmentState")
    val appointmentState: String? = null,
    @SerializedName("techStatus")
    val techStatus: TechStatus = TechStatus.TECH_STATUS_UNSPECIFIED,
    @SerializedName("notDoneReasonCode")
    val notDoneReasonCode: String? = null,
    @SerializedName("canReschedule")
    val canReschedule: Boolean = false,
    @SerializedName("canCancel")
    val canCancel: Boolean = false,
    @SerializedName("name")
    val name: String? = null,
)
