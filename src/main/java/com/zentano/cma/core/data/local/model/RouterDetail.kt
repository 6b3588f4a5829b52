/*
 * Holds one router or device record; every field defaults to zero or an empty string, and
 * friendlyName, status and hostname stay mutable after creation.
 */
package com.zentano.cma.core.data.local.model

data class RouterDetail(
    val routerId: Int = 0,
    val cmaDisplayName: String? = "",
    val cmaEquipmentType: String? = "",
    val cmaEquipmentTypeDisplay: String? = "",
    val connType: String? = "",
    val deviceMac: String? = "",
    val deviceSerial: String = "",
    val foundOnAccount: String? = "",
    var friendlyName: String? = "",
    val placement: String? = "",
    var status: String? = "",
    val opsStatus: String? = "",
    val deviceType: String? = "",
    val cmaCategory: String? = "",
    val cmaDevType: String? = "",
    var hostname: String? = ""
)
