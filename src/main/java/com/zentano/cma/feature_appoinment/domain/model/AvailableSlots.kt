/*
 * Wraps optional schedule slots for Gson and kotlinx.serialization; an absent key leaves
 * scheduleSlots null.
 */
package com.zentano.cma.feature_appoinment.domain.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class AvailableSlots(
    @SerializedName("scheduleSlots")
    val scheduleSlots: ScheduleSlots? = null
) {
}
