/*
 * Maps MetricsApi.EventsResponse to and from a JSON object with "settings" and "events_processed"
 * keys. It hands the settings object to Moshi's MetricsSettings adapter and reads the count with
 * the primitive long adapter. Both keys are required and non-null when reading. Each is held in a
 * nullable local, so a missing key can be told apart from a present value, and both are checked
 * only after the whole object has been read.
 */
package com.dradalin.chatsdk.metrics

import com.dradalin.chatsdk.metrics.MetricsApi.EventsResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MetricsApi_EventsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EventsResponse>() {

    /**
     * Order matters: selectName returns 0 for "settings" and 1 for "events_processed", which
     * matches the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("settings",
        "events_processed")

    private val metricsSettingsAdapter: JsonAdapter<MetricsSettings> =
        moshi.adapter(MetricsSettings::class.java, emptySet(), "metricsSettings")
    /**
     * Uses the primitive long type, so the count is read with nextLong; a fractional number, or
     * one beyond the long range, makes the read fail.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "numEventsProcessed")

    override fun toString(): String {
        return "GeneratedJsonAdapter(MetricsApi.EventsResponse)"
    }

    override fun fromJson(reader: JsonReader): EventsResponse {
        var metricsSettings: MetricsSettings? = null
        var numEventsProcessed: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, and unknown keys are skipped with their values; a
            // repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    val result: MetricsSettings? = metricsSettingsAdapter.fromJson(reader)
                    if (result == null) {
                        throw Util.unexpectedNull("metricsSettings", "settings", reader)
                    }
                    metricsSettings = result
                }
                1 -> {
                    val result: Long? = longAdapter.fromJson(reader)
                    if (result == null) {
                        throw Util.unexpectedNull("numEventsProcessed", "events_processed", reader)
                    }
                    numEventsProcessed = result
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"settings":{...}} with no events_processed leaves numEventsProcessed null, so
        // construction throws missingProperty for "events_processed". Settings are checked first,
        // so when both keys are missing the error names settings.
        return EventsResponse(
            metricsSettings = metricsSettings ?: throw Util.missingProperty("metricsSettings",
                "settings", reader),
            numEventsProcessed = numEventsProcessed ?: throw Util.missingProperty("numEventsProcessed",
                "events_processed", reader)
        )
    }

    /**
     * A null value throws here; a present value is written with settings first, then
     * events_processed.
     */
    override fun toJson(writer: JsonWriter, value_: EventsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("settings")
        metricsSettingsAdapter.toJson(writer, value_.metricsSettings)

        writer.name("events_processed")
        longAdapter.toJson(writer, value_.numEventsProcessed)

        writer.endObject()
    }

}
