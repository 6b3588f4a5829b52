package com.zentano.cma.feature_appoinment.domain.model

import V6.c_2
import kotlinx.serialization.Serializable

/**
 * Defaults to null, so payloads lacking scheduleSlots still decode.
 */
@Serializable
data class AvailableSlots(
    @c_2("scheduleSlots")
    val scheduleSlots: ScheduleSlots? = null
) {
}
