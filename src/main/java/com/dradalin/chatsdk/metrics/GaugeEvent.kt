/*
 * Holds one named float reading with a float priority; it has no behaviour of its own.
 */
package com.dradalin.chatsdk.metrics

internal data class GaugeEvent(
    val gaugeName: String,
    val priority: Float,
    val floatValue: Float
)
