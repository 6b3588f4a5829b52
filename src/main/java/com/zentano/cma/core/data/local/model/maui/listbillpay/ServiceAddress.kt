/*
 * Holds a service address that Gson reads from the zip, city, streetNumber, state and streetName
 * keys; a missing key leaves its field null.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class ServiceAddress(
    @SerializedName("zip")
    val zip: String? = null,
    @SerializedName("city")
    val city: String? = null,
    @SerializedName("streetNumber")
    val streetNumber: String? = null,
    @SerializedName("state")
    val state: String? = null,
    @SerializedName("streetName")
    val streetName: String? = null
)
