/*
 * Lists the states an appointment can be in; UNSPECIFIED comes first, so its ordinal is zero.
 */
package com.zentano.cma.feature_appoinment.domain.model

enum class AppointmentState {
    APPOINTMENT_STATE_UNSPECIFIED,
    APPOINTMENT_STATE_SCHEDULED,
    APPOINTMENT_STATE_CANCELED,
    APPOINTMENT_STATE_COMPLETED,
    APPOINTMENT_STATE_NO_SCHEDULE,
    APPOINTMENT_STATE_NOT_DONE,
}
