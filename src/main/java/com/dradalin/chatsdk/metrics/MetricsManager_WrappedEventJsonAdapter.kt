/*
 * Converts MetricsManager.WrappedEvent to and from a JSON object in which the meta property sits
 * under "metadata" and event sits under "event". Each value is handed to the Moshi adapter for the
 * persistence Meta or Event type. Both keys are required and non-null when reading, and unknown
 * keys are skipped. EventsParams serialization relies on this adapter for each element of its
 * events list.
 */
package com.dradalin.chatsdk.metrics

import com.dradalin.chatsdk.metrics.MetricsManager.WrappedEvent
import com.dradalin.chatsdk.metrics.persistence.Event
import com.dradalin.chatsdk.metrics.persistence.Meta
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class MetricsManager_WrappedEventJsonAdapter(moshi: Moshi) : JsonAdapter<WrappedEvent>() {

    /**
     * Index 0 is "metadata" and index 1 is "event", which lines up with the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("metadata", "event")

    private val metaAdapter: JsonAdapter<Meta> =
        moshi.adapter(Meta::class.java, emptySet(), "meta")
    private val eventAdapter: JsonAdapter<Event> =
        moshi.adapter(Event::class.java, emptySet(), "event")

    override fun toString(): String {
        return "GeneratedJsonAdapter(MetricsManager.WrappedEvent)"
    }

    override fun fromJson(reader: JsonReader): WrappedEvent {
        var meta: Meta? = null
        var event: Event? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in either order; each value is stored and checked only after the loop,
            // and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    val result: Meta? = metaAdapter.fromJson(reader)
                    if (result == null) {
                        throw Util.unexpectedNull("meta", "metadata", reader)
                    }
                    meta = result
                }
                1 -> {
                    val result: Event? = eventAdapter.fromJson(reader)
                    if (result == null) {
                        throw Util.unexpectedNull("event", "event", reader)
                    }
                    event = result
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"event":{...}} with no metadata throws missingProperty, naming the property
        // meta and the JSON key metadata.
        return WrappedEvent(
            meta = meta ?: throw Util.missingProperty("meta", "metadata", reader),
            event = event ?: throw Util.missingProperty("event", "event", reader)
        )
    }

    /**
     * Writes metadata before event; fromJson accepts either order, so the two stay compatible.
     */
    override fun toJson(writer: JsonWriter, value_: WrappedEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("metadata")
        metaAdapter.toJson(writer, value_.meta)

        writer.name("event")
        eventAdapter.toJson(writer, value_.event)

        writer.endObject()
    }

}
