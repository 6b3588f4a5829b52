/*
 * Gson-bound pair of interface alias and description, both nullable and defaulting to empty.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName

data class PIfDsecrAlia(
    @SerializedName("ifAlias")
    val ifAlias: String? = "",
    @SerializedName("ifDescr")
    val ifDescr: String? = ""
)
