/*
 * Represents a metric holding a fixed raw value supplied at construction, for single readings
 * rather than counts or timings.
 */
package com.dradalin.chatsdk.metrics.metric

import com.dradalin.chatsdk.metrics.MetricsManager

internal class Gauge(
    name: String,
    override val value: Float,
    attributes: String,
    tags: Map<String, String>,
    priority: Float,
) :
    Metric(name, attributes, tags, priority) {

    override val valueType = MetricsManager.ValueType.GAUGE
    override val valueUnit = MetricsManager.ValueUnit.RAW
}
