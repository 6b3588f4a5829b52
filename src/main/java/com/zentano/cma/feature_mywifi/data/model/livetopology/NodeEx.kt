package com.zentano.cma.feature_mywifi.data.model.livetopology

import V6.c_2

/**
 * deviceMac is the only field that cannot be null. status, cmaCategory, cmaDevType and hostname
 * are var, so they can be reassigned after construction, unlike the rest.
 */
data class NodeEx(
    @c_2("cma_display_name")
    val displayName: String? = "",
    @c_2("cma_equipment_type")
    val equipmentType: String? = "",
    @c_2("cma_equipment_type_display")
    val equipmentTypeDisplay: String? = "",
    @c_2("conn_type")
    val connType: String? = "",
    @c_2("device_mac")
    val deviceMac: String = "",
    @c_2("found_on_account")
    val foundOnAccount: String? = "",
    @c_2("friendly_name")
    val friendlyName: String? = "",
    @c_2("placement")
    val placement: String? = "",
    @c_2("status")
    var status: String? = "",
    @c_2("cma_category")
    var cmaCategory: String? = "",
    @c_2("cma_dev_type")
    var cmaDevType: String? = "",
    @c_2("hostname")
    var hostname: String? = "",
)
