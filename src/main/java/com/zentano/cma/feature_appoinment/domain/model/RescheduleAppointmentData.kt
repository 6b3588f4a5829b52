package com.zentano.cma.feature_appoinment.domain.model

import V6.c_2
import kotlinx.serialization.Serializable

/**
 * name and date default to empty strings rather than null; slot may be null.
 */
@Serializable
data class RescheduleAppointmentData(
    @c_2("name")
    val name: String = "",
    @c_2("slot")
    val slot: SlotsItem? = null,
    @c_2("date")
    val date: String = ""

)
