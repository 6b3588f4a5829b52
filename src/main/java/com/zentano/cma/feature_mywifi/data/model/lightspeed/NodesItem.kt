/*
 * Holds one node record parsed by Gson, each field bound to its snake_case JSON key; mac and
 * isShown are mutable so callers can change them after parsing.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and keys missing
 * from the JSON keep these values.
 */
data class NodesItem(
    @SerializedName("cma_category") val cmaCategory: String = "",
    @SerializedName("cma_dev_type") val cmaDevType: String = "",
    @SerializedName("created_date") val createdDate: String? = "",
    @SerializedName("friendlyname") val friendlyname: String? = "",
    @SerializedName("gwid") val gwid: String = "",
    @SerializedName("hostname") val hostname: String? = "",
    @SerializedName("vendor") val vendor: String? = "",
    @SerializedName("location") val location: String = "",
    @SerializedName("mac") var mac: String = "",
    @SerializedName("node_type") val nodeType: String? = "",
    @SerializedName("pid") val pid: Int = 0,
    @SerializedName("profile") val profile: String? ="",
    @SerializedName("updated_date") val updatedDate: String? = "",
    var isShown: Boolean = true
)
