/*
 * Represents a metric timed from its creation, with attributes and tags that can be changed after
 * construction.
 */
package com.dradalin.chatsdk.metrics.metric

import com.dradalin.chatsdk.metrics.MetricsManager

internal class Duration(name: String, attributes: String, tags: Map<String, String>, priority: Float) :
    Metric(name, attributes, tags, priority) {

    public override var attributes = attributes

    public override var tags = tags

    override val value: Float
        get() {
            // Computed on every read from startDate, so 2500 ms elapsed gives 2.5, and later reads
            // return larger values.
            return (System.currentTimeMillis() - startDate.time) / 1000f
        }

    override val valueType = MetricsManager.ValueType.DURATION
    override val valueUnit = MetricsManager.ValueUnit.SECOND
}
