package com.zentano.cma.feature_appoinment.domain.model

import V6.c_2

data class RescheduleResponse(

    @field:c_2("appointment")
    val appointment: Appointment? = null
)
