package com.zentano.cma.feature_mywifi.data.model.livetopology

import V6.c_2

/**
 * Every property except mac and timeSpent is nullable, so readers must handle null even though the
 * defaults are empty strings. Flags like isMaster and dualBand are held as strings. timeSpent is
 * the only mutable property and has no c_2 key; as a data-class property it counts in equals and
 * hashCode.
 */
data class Node(
    @c_2("cca_2g")
    val cca2g: String? = "",
    @c_2("cca_5g")
    val cca5g: String? = "",
    @c_2("cma_category")
    val cmaCategory: String? = "",
    @c_2("cma_dev_type")
    val cmaDevType: String? = "",
    @c_2("color")
    val color: String? = "",
    @c_2("conn_type")
    val connType: String? = "",
    @c_2("device_type")
    val deviceType: String? = "",
    @c_2("dualBand")
    val dualBand: String? = "",
    @c_2("friendly_name")
    val friendlyName: String? = "",
    @c_2("hostname")
    val hostname: String? = "",
    @c_2("interface")
    val interfaceX: String? = "",
    @c_2("ip")
    val ip: String? = "",
    @c_2("isMaster")
    val isMaster: String? = "",
    @c_2("location")
    val location: String? = "",
    @c_2("mac")
    val mac: String = "",
    @c_2("mimo")
    val mimo: String? = "",
    @c_2("pid")
    val pid: Int? = 0,
    @c_2("profile")
    val profile: String? = "",
    @c_2("serial")
    val serial: String? = "",
    @c_2("status")
    val status: String? = "",
    @c_2("support11v")
    val support11v: String? = "",
    @c_2("techType")
    val techType: String? = "",
    @c_2("vendor")
    val vendor: String? = "",
    @c_2("band")
    val band: String? = "",
    var timeSpent: Double = 0.0,
    @c_2("cma_display_name")
    val cmaDisplayName: String? = "",
    @c_2("cma_equipment_type")
    val cmaEquipType: String? = "",
    @c_2("cma_equipment_type_display")
    val cmaEquipTypeDisplay: String? = "",
    @c_2("placement")
    val placement: String? = "",
)
