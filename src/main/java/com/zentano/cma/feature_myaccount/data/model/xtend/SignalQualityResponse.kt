/*
 * Groups a string list, a string and a list of SignalQualityError entries; none has defaults.
 */
package com.zentano.cma.feature_myaccount.data.model.xtend

data class SignalQualityResponse (
        val rssi_cat: List<String>,
        val sn: String,
    val errors : List<SignalQualityError>
            )
