package com.zentano.cma.feature_appoinment.domain.model

import V6.c_2

/**
 * Both fields default to null, so callers must treat missing appointments separately.
 */
data class AppointmentList(
    @c_2("appointments")
    val appointments: List<Appointment>? = null,
    @c_2("transactionTime")
    val transactionTime: String? = null
) {
}
