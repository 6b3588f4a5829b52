package com.zentano.cma.feature_mywifi.data.model.livetopology

import com.google.gson.annotations.SerializedName

/**
 * deviceMac is the only field that cannot be null. status, cmaCategory, cmaDevType and hostname
 * are var, so they can be reassigned after construction, unlike the rest.
 */
data class NodeEx(
    @SerializedName("cma_display_name")
    val displayName: String? = "",
    @SerializedName("cma_equipment_type")
    val equipmentType: String? = "",
    @SerializedName("cma_equipment_type_display")
    val equipmentTypeDisplay: String? = "",
    @SerializedName("conn_type")
    val connType: String? = "",
    @SerializedName("device_mac")
    val deviceMac: String = "",
    @SerializedName("found_on_account")
    val foundOnAccount: String? = "",
    @SerializedName("friendly_name")
    val friendlyName: String? = "",
    @SerializedName("placement")
    val placement: String? = "",
    @SerializedName("status")
    var status: String? = "",
    @SerializedName("cma_category")
    var cmaCategory: String? = "",
    @SerializedName("cma_dev_type")
    var cmaDevType: String? = "",
    @SerializedName("hostname")
    var hostname: String? = "",
)
