/*
 * Converts MetricsApi.EventsParams to and from a JSON object holding a single "events" array, and
 * hands each element to the WrappedEvent adapter that Moshi supplies. Reading skips unknown keys
 * but rejects an events value that is null or absent. Writing always emits exactly one key.
 */
package com.dradalin.chatsdk.metrics

import com.dradalin.chatsdk.metrics.MetricsApi.EventsParams
import com.dradalin.chatsdk.metrics.MetricsManager.WrappedEvent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class MetricsApi_EventsParamsJsonAdapter(moshi: Moshi) : JsonAdapter<EventsParams>() {

    /**
     * selectName returns 0 for "events" and -1 for any name not in this list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("events")

    /**
     * Requested as a parameterized List<WrappedEvent> type, so Moshi builds a list adapter that
     * delegates to the element adapter; the last argument names the property in lookup errors.
     */
    private val listOfWrappedEventAdapter: JsonAdapter<List<WrappedEvent>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WrappedEvent::class.java),
            emptySet(), "events")

    override fun toString(): String {
        return "GeneratedJsonAdapter(MetricsApi.EventsParams)"
    }

    override fun fromJson(reader: JsonReader): EventsParams {
        var events: List<WrappedEvent>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Any unknown key is skipped together with its value, so extra fields do not break
            // parsing; if "events" appears twice, the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    val result: List<WrappedEvent>? = listOfWrappedEventAdapter.fromJson(reader)
                    if (result == null) {
                        throw Util.unexpectedNull("events", "events", reader)
                    }
                    events = result
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: for {"other":1} the loop ends with events still null, so missingProperty throws
        // a JsonDataException naming "events".
        return EventsParams(
            events = events ?: throw Util.missingProperty("events", "events", reader)
        )
    }

    /**
     * A null value is refused outright; a caller that needs JSON null written must wrap the
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: EventsParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("events")
        listOfWrappedEventAdapter.toJson(writer, value_.events)

        writer.endObject()
    }

}
