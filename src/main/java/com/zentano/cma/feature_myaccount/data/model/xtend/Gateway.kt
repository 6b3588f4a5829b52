/*
 * Immutable gateway device record with non-nullable fields for MAC, serial, IP, outlet number,
 * rate code list, a download-speed support flag and status strings.
 */
package com.zentano.cma.feature_myaccount.data.model.xtend

data class Gateway(
    val ADDRSABLE: String,
    val BNUMB: String,
    val BOXEQUIP: String,
    val OUTLET: Int,
    val accesstech: String,
    val device_mac: String,
    val device_serial: String,
    val device_type: String,
    val downloadSpeedSupported: Boolean,
    val function: String,
    val ip: String,
    val long_desc: String,
    val opt60: String,
    val ratecodes: List<String>,
    val short_desc: String,
    val smartwifi: String,
    val status: String
)
