/*
 * Holds a list of appointments and a transaction time parsed by Gson; a key missing from the JSON
 * leaves its field null.
 */
package com.zentano.cma.feature_appoinment.domain.model

import com.google.gson.annotations.SerializedName

data class AppointmentList(
    @SerializedName("appointments")
    val appointments: List<Appointment>? = null,
    @SerializedName("transactionTime")
    val transactionTime: String? = null
) {
}
