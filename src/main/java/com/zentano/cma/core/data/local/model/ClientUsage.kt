/*
 * Pairs a MAC address with a time-spent count, defaulting to empty and zero.
 */
package com.zentano.cma.core.data.local.model

data class ClientUsage(
    var mac: String = "",
    var timeSpent: Long = 0
)
