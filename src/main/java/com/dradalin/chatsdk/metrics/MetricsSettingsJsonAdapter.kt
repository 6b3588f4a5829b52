/*
 * Reads and writes MetricsSettings as a JSON object whose keys match the @Json names on that
 * class. fromJson matches each key by its index in options and keeps each value in a nullable
 * local. It builds the settings only after the whole object is read, so keys may come in any
 * order. Four fields are required, while minimum_priority may be missing or null. toJson writes
 * all five keys in a fixed order.
 */
package com.dradalin.chatsdk.metrics

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MetricsSettingsJsonAdapter(moshi: Moshi) : JsonAdapter<MetricsSettings>() {

    /**
     * selectName returns the index of a key in this list, so this order must match the numbered
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("batch_size",
        "min_batch_period_seconds",
        "max_batch_period_seconds",
        "persisted_events",
        "minimum_priority")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
    "batchSize")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
    emptySet(), "minBatchPeriodInSeconds")

    /**
     * Uses the boxed Int type, so a JSON null can be read and written for minimum_priority.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
    emptySet(), "_minPriority")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("MetricsSettings").append(')')
    }

    override fun fromJson(reader: JsonReader): MetricsSettings {
        reader.beginObject()
        var batchSize: Int? = null
        var minBatchPeriodInSeconds: Long? = null
        var maxBatchPeriodInSeconds: Long? = null
        var maxPersistedEvents: Int? = null
        var minPriority: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for a required key fails here at once, while a missing key
                // fails only after endObject.
                0 -> batchSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("batchSize", "batch_size", reader)
                1 -> minBatchPeriodInSeconds = longAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("minBatchPeriodInSeconds", "min_batch_period_seconds", reader)
                2 -> maxBatchPeriodInSeconds = longAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("maxBatchPeriodInSeconds", "max_batch_period_seconds", reader)
                3 -> maxPersistedEvents = intAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("maxPersistedEvents", "persisted_events", reader)
                4 -> minPriority = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the last value read wins. minPriority stays null when absent,
        // and MetricsSettings then reports 0.
        return MetricsSettings(
        batchSize = batchSize ?: throw Util.missingProperty("batchSize", "batch_size", reader),
        minBatchPeriodInSeconds =
        minBatchPeriodInSeconds ?: throw Util.missingProperty("minBatchPeriodInSeconds",
        "min_batch_period_seconds", reader),
        maxBatchPeriodInSeconds =
        maxBatchPeriodInSeconds ?: throw Util.missingProperty("maxBatchPeriodInSeconds",
        "max_batch_period_seconds", reader),
        maxPersistedEvents =
        maxPersistedEvents ?: throw Util.missingProperty("maxPersistedEvents",
        "persisted_events", reader),
        _minPriority = minPriority
        )
    }

    override fun toJson(writer: JsonWriter, value_: MetricsSettings?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("batch_size")
        intAdapter.toJson(writer, value_.batchSize)
        writer.name("min_batch_period_seconds")
        longAdapter.toJson(writer, value_.minBatchPeriodInSeconds)
        writer.name("max_batch_period_seconds")
        longAdapter.toJson(writer, value_.maxBatchPeriodInSeconds)
        writer.name("persisted_events")
        intAdapter.toJson(writer, value_.maxPersistedEvents)
        writer.name("minimum_priority")
        nullableIntAdapter.toJson(writer, value_._minPriority)
        writer.endObject()
    }
}
