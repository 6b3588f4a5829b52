/*
 * Wraps the list found under the "alerts" key; it stays null when the key is missing.
 */
package com.zentano.cma.core.data.local.model.maui.listbillpay

import com.google.gson.annotations.SerializedName

data class Alerts(
    @SerializedName("alerts")
    val alerts: List<AlertsItem>? = null,
)
