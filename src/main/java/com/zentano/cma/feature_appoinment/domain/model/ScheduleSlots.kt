package com.zentano.cma.feature_appoinment.domain.model

import V6.c_2
import kotlinx.serialization.Serializable

/**
 * dates is null when absent, which callers must tell apart from an empty list.
 */
@Serializable
data class ScheduleSlots(

    @c_2("dates")
    val dates: List<DatesItem>? = null
)
