package com.zentano.cma.feature_mywifi.data.model

import serialization.JsonField

/**
 * Both fields default to null, so keys missing from JSON stay null.
 */
data class CPEInfoItem(
    @field:JsonField("serialnumber")
    val serialnumber: String? = null,

    @field:JsonField("macaddress")
    val macaddress: String? = null
)
