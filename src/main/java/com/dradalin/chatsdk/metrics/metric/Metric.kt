/*
 * Serves as the base for every metric kind, capturing its creation time and a random external id
 * when constructed. toEvent combines these with the subclass's value, type and unit into an Event.
 * Because toEvent reads value at call time, a Duration converted later reports a longer time.
 */
package com.dradalin.chatsdk.metrics.metric

import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.metrics.MetricsSettings
import com.dradalin.chatsdk.metrics.persistence.Event
import java.util.Calendar
import java.util.Date
import java.util.UUID

internal abstract class Metric(val name: String, attributes: String, tags: Map<String, String>, private val priority: Float) {

    abstract val valueType: MetricsManager.ValueType
    abstract val valueUnit: MetricsManager.ValueUnit
    abstract val value: Float

    protected open var attributes = attributes

    protected open var tags = tags

    val startDate: Date = Calendar.getInstance().time
    private val externalId: String = UUID.randomUUID().toString()

    fun canBeIgnored(metricsSettings: MetricsSettings): Boolean {
        // Strictly less-than, so a priority equal to minPriority is kept.
        return priority < metricsSettings.minPriority
    }

    fun toEvent(): Event {
        return Event.create(
            attributes, externalId,
            name, startDate, tags, value, valueType, valueUnit
        )
    }
}
