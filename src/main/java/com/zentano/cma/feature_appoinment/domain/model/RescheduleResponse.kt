/*
 * Wraps one optional Appointment for Gson, which fills the field directly.
 */
package com.zentano.cma.feature_appoinment.domain.model

import com.google.gson.annotations.SerializedName

data class RescheduleResponse(

    @field:SerializedName("appointment")
    val appointment: Appointment? = null
)
