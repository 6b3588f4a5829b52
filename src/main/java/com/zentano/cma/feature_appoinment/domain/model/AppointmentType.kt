/*
 * Enumerates appointment kinds as plain constants with no fields; UNSPECIFIED comes first, so its
 * ordinal is zero.
 */
package com.zentano.cma.feature_appoinment.domain.model

enum class AppointmentType {
    APPOINTMENT_TYPE_UNSPECIFIED,
    APPOINTMENT_TYPE_INSTALL,
    APPOINTMENT_TYPE_CHANGE_OF_SERVICE,
    APPOINTMENT_TYPE_TROUBLE_CALL,
    APPOINTMENT_TYPE_DISCONNECT,
    APPOINTMENT_TYPE_SPECIAL_REQUEST_ORDER,
    APPOINTMENT_TYPE_CHANGE,
    APPOINTMENT_TYPE_RESTART,
}
