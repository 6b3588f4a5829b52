package com.zentano.cma.core.data.local.model

/**
 * Fields default to empty, false or zero but most still accept null, so readers must check both
 * null and empty; only mac is non-null. Changing any var changes equals and hashCode, breaking
 * lookups of instances held in hashed collections.
 */
data class DeviceDetail(
    val cca2g: String? = "",
    val cca5g: String? = "",
    val cmaCategory: String? = "",
    val cmaDevType: String? = "",
    val color: String? = "",
    val connType: String? = "",
    val deviceType: String? = "",
    val dualBand: String? = "",
    val friendlyName: String? = "",
    val hostname: String? = "",
    val interfaceX: String? = "",
    val ip: String? = "",
    val isMaster: String? = "",
    val location: String? = "",
    val mac: String = "",
    val mimo: String? = "",
    var pid: Int = 0,
    val profile: String? = "",
    val serial: String? = "",
    val status: String? = "",
    val support11v: String? = "",
    val techType: String? = "",
    val vendor: String? = "",
    var source: String? = "",
    var idle: String? = "",
    var targetType: String? = "",
    val exPlacement: String? = "",
    val equipType: String? = "",
    val equipTypeDisplay: String? = "",
    val cmaDisplayName: String? = "",
    val recDisconn: Boolean? = false,
    val recDisconnTime: Long? = 0L,
    val recTimeStamp: Long? = 0L,
    val recVisited: Boolean? = false,
    val band: String? = "",
    val isRecentDisconn: Boolean? = false,
    var homeQoeScore: String? = "",
    var isShown: Boolean = true,
    var isStream: Boolean = false
)
