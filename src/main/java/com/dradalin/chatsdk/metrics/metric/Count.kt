/*
 * Represents a metric whose value is always 1 in raw units, so each instance records one
 * occurrence.
 */
package com.dradalin.chatsdk.metrics.metric

import com.dradalin.chatsdk.metrics.MetricsManager

internal class Count(name: String, attributes: String, tags: Map<String, String>, priority: Float) :
    Metric(name, attributes, tags, priority) {
    override val value = 1f
    override val valueType = MetricsManager.ValueType.COUNT
    override val valueUnit = MetricsManager.ValueUnit.RAW
}
