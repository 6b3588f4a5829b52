/*
 * Holds one device entry from the live-topology JSON, filled in by Gson through the SerializedName
 * keys, plus two helpers that read it. getDisplayName picks the label to show for the device.
 * toDeviceDetail copies the entry into the DeviceDetail model, passing mac through formatMac and
 * turning a null pid into 0. The helpers share no state and can be called in any order.
 */
package com.zentano.cma.feature_mywifi.data.model.livetopology

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.DeviceDetail

/**
 * Every property except mac and timeSpent is nullable, so readers must handle null even though the
 * defaults are empty strings. Flags like isMaster and dualBand are held as strings. timeSpent is
 * the only mutable property and has no SerializedName key; as a data-class property it counts in equals and
 * hashCode.
 */
data class Node(
    @SerializedName("cca_2g")
    val cca2g: String? = "",
    @SerializedName("cca_5g")
    val cca5g: String? = "",
    @SerializedName("cma_category")
    val cmaCategory: String? = "",
    @SerializedName("cma_dev_type")
    val cmaDevType: String? = "",
    @SerializedName("color")
    val color: String? = "",
    @SerializedName("conn_type")
    val connType: String? = "",
    @SerializedName("device_type")
    val deviceType: String? = "",
    @SerializedName("dualBand")
    val dualBand: String? = "",
    @SerializedName("friendly_name")
    val friendlyName: String? = "",
    @SerializedName("hostname")
    val hostname: String? = "",
    @SerializedName("interface")
    val interfaceX: String? = "",
    @SerializedName("ip")
    val ip: String? = "",
    @SerializedName("isMaster")
    val isMaster: String? = "",
    @SerializedName("location")
    val location: String? = "",
    @SerializedName("mac")
    val mac: String = "",
    @SerializedName("mimo")
    val mimo: String? = "",
    @SerializedName("pid")
    val pid: Int? = 0,
    @SerializedName("profile")
    val profile: String? = "",
    @SerializedName("serial")
    val serial: String? = "",
    @SerializedName("status")
    val status: String? = "",
    @SerializedName("support11v")
    val support11v: String? = "",
    @SerializedName("techType")
    val techType: String? = "",
    @SerializedName("vendor")
    val vendor: String? = "",
    @SerializedName("band")
    val band: String? = "",
    var timeSpent: Double = 0.0,
    @SerializedName("cma_display_name")
    val cmaDisplayName: String? = "",
    @SerializedName("cma_equipment_type")
    val cmaEquipType: String? = "",
    @SerializedName("cma_equipment_type_display")
    val cmaEquipTypeDisplay: String? = "",
    @SerializedName("placement")
    val placement: String? = "",
)

/**
 * Returns friendlyName when it has at least one character, otherwise cmaDisplayName, otherwise an
 * empty string. For example, friendlyName "" with cmaDisplayName "Hub" gives "Hub", and both null
 * gives "". A friendlyName of only spaces still counts as non-empty and is returned.
 */
fun Node.getDisplayName(): String {
    // Both a null and an empty friendlyName fail this test, so either one falls through to
    // cmaDisplayName.
    return if (this.friendlyName != null && friendlyName?.isNotEmpty() == true) {
        this.friendlyName
    } else {
        // The elvis operator keeps the result non-null when cmaDisplayName is null.
        this.cmaDisplayName ?: ""
    }
}

/**
 * Copies the fields one by one. cmaEquipType and cmaEquipTypeDisplay go into equipType and
 * equipTypeDisplay. The cca, status and other strings are passed on unchanged, nulls included.
 * timeSpent and placement are not carried over.
 */
fun Node.toDeviceDetail(): DeviceDetail = DeviceDetail(
    cca2g = this.cca2g,
    cca5g = this.cca5g,
    cmaCategory = this.cmaCategory,
    cmaDevType = this.cmaDevType,
    color = this.color,
    connType = this.connType,
    deviceType = this.deviceType,
    dualBand = this.dualBand,
    friendlyName = this.friendlyName,
    hostname = this.hostname,
    interfaceX = this.interfaceX,
    ip = this.ip,
    isMaster = this.isMaster,
    location = this.location,
    mac = this.mac.formatMac(),
    mimo = this.mimo,
    pid = this.pid?.toInt() ?: 0,
    profile = this.profile,
    serial = this.serial,
    status = this.status,
    support11v = this.support11v,
    techType = this.techType,
    vendor = this.vendor,
    equipType = this.cmaEquipType,
    equipTypeDisplay = this.cmaEquipTypeDisplay,
    cmaDisplayName = this.cmaDisplayName,
    band = this.band


)
