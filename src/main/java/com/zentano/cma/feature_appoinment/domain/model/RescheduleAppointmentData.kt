/*
 * Carries a chosen name, date and slot for a reschedule.
 */
package com.zentano.cma.feature_appoinment.domain.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Name and date default to empty strings and the slot defaults to null.
 */
@Serializable
data class RescheduleAppointmentData(
    @SerializedName("name")
    val name: String = "",
    @SerializedName("slot")
    val slot: SlotsItem? = null,
    @SerializedName("date")
    val date: String = ""

)
