/*
 * Gson-mapped serial number and MAC address pair; either value stays null when its JSON key is
 * missing.
 */
package com.zentano.cma.feature_mywifi.data.model

import com.google.gson.annotations.SerializedName

data class CPEInfoItem(
    @field:SerializedName("serialnumber")
    val serialnumber: String? = null,

    @field:SerializedName("macaddress")
    val macaddress: String? = null
)
