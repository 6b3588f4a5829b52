/*
 * Wraps a nullable list of DatesItem entries, each holding a date and its slots.
 */
package com.zentano.cma.feature_appoinment.domain.model

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class ScheduleSlots(

    @SerializedName("dates")
    val dates: List<DatesItem>? = null
)
