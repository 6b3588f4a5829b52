package com.zentano.cma.core.data.local.model.maui.listbillpay

import serialization.JsonField

/**
 * A null list and an empty list are distinct states for callers to handle.
 */
data class Alerts(
    @JsonField("alerts")
    val alerts: List<AlertsItem>? = null,
)
