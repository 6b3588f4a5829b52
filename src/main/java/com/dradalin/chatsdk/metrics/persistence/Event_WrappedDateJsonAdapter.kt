/*
 * Maps Event.WrappedDate to and from a single-key JSON object of the form {"value": string}.
 * fromJson ignores any other keys and throws if "value" is null or missing. toJson refuses a null
 * WrappedDate and writes only that one key.
 */
package com.dradalin.chatsdk.metrics.persistence

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Event_WrappedDateJsonAdapter(moshi: Moshi) : JsonAdapter<Event.WrappedDate>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "value")


    override fun toString(): String =
            buildString(39) { append("GeneratedJsonAdapter(").append("Event.WrappedDate").append(')') }

    /**
     * The value is kept as a plain string; no date parsing happens here, so any string is
     * accepted.
     */
    override fun fromJson(reader: JsonReader): Event.WrappedDate {
        var value__: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    value__ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                            "value", reader)
                }
            }
        }
        reader.endObject()
        // An empty object {} reaches this point with value__ still null and throws
        // missingProperty.
        return Event.WrappedDate(value = value__ ?: throw Util.missingProperty("value__", "value",
                reader))
    }

    override fun toJson(writer: JsonWriter, value_: Event.WrappedDate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)

        writer.endObject()
    }
}
