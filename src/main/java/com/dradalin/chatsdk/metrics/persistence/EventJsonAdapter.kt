/*
 * Converts an Event to and from a JSON object whose keys are snake_case names, using Moshi. The
 * constructor fetches one Moshi adapter per value type, and those adapters are shared by both
 * directions. fromJson reads the object in one pass: it matches each key to an index in the
 * options table, parses the value into a nullable local, and builds the Event only after the
 * closing brace. toJson writes the same eleven keys in a fixed order. The nested event_date object
 * is handled by whichever adapter Moshi supplies for Event.WrappedDate.
 */
package com.dradalin.chatsdk.metrics.persistence

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EventJsonAdapter(moshi: Moshi) : JsonAdapter<Event>() {
    /**
     * The position of each name in this list is the branch number used in fromJson's when block.
     * Reordering the list without renumbering the branches would send values into the wrong
     * fields. For example, "event_type" is at index 5, so its value is stored in eventType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content_type",
            "content_transfer_encoding", "content_version", "data", "external_id", "event_type",
            "event_date", "tags", "value", "value_type", "value_units")
    /**
     * Used only for the three content_* keys, where a JSON null is accepted and kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "contentType")
    /**
     * Shared by data, external_id and event_type. A JSON null makes this adapter return null,
     * which fromJson turns into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "attributes")
    private val wrappedDateAdapter: JsonAdapter<Event.WrappedDate> =
            moshi.adapter(Event.WrappedDate::class.java, emptySet(), "wrappedDate")
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "tags")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "value")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "valueTypeId")

    @Volatile
    private var constructorRef: Constructor<Event>? = null

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Event").append(')')
    }

    /**
     * Required fields are checked twice. An explicit JSON null throws as soon as it is read, while
     * a missing key throws only after the whole object has been consumed. If a key appears more
     * than once, the last value wins, because each branch simply overwrites its local.
     */
    override fun fromJson(reader: JsonReader): Event {
        var contentType: String? = null
        var contentTransferEncoding: String? = null
        var contentVersion: String? = null
        var attributes: String? = null
        var externalId: String? = null
        var eventType: String? = null
        var wrappedDate: Event.WrappedDate? = null
        var tags: Map<String, String>? = null
        var value: Float? = null
        var valueTypeId: Int? = null
        var valueUnitId: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped together with the name so that the next selectName
                    // starts at a key; a nested object or array is skipped whole.
                    reader.skipValue()
                }

                0 -> {
                    // Unlike the required fields below, a null here passes through without any
                    // error.
                    contentType = nullableStringAdapter.fromJson(reader)
                }

                1 -> {
                    contentTransferEncoding = nullableStringAdapter.fromJson(reader)
                }

                2 -> {
                    contentVersion = nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    attributes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "attributes", "data", reader)
                }

                4 -> {
                    externalId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "externalId", "external_id", reader)
                }

                5 -> {
                    eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "eventType", "event_type", reader)
                }

                6 -> {
                    wrappedDate = wrappedDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "wrappedDate", "event_date", reader)
                }

                7 -> {
                    tags = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "tags", "tags", reader)
                }

                8 -> {
                    // The label "value__" differs from the JSON key "value" and appears only in
                    // error messages.
                    value = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "value__", "value", reader)
                }

                9 -> {
                    valueTypeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "valueTypeId", "value_type", reader)
                }

                10 -> {
                    valueUnitId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "valueUnitId", "value_units", reader)
                }
            }
        }
        // Consumes the closing brace, leaving the reader positioned after this object for any
        // enclosing parse.
        reader.endObject()

        // Example: an object that has every required key except "value_units" gets through the
        // loop, then fails here with missingProperty for valueUnitId.
        return Event(
                contentType = contentType,
                contentTransferEncoding = contentTransferEncoding,
                contentVersion = contentVersion,
                attributes = attributes ?: throw Util.missingProperty("attributes", "data", reader),
                externalId = externalId ?: throw Util.missingProperty("externalId",
                        "external_id", reader),
                eventType = eventType ?: throw Util.missingProperty("eventType", "event_type",
                        reader),
                wrappedDate = wrappedDate ?: throw Util.missingProperty("wrappedDate",
                        "event_date", reader),
                tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
                value = value ?: throw Util.missingProperty("value__", "value", reader),
                valueTypeId = valueTypeId ?: throw Util.missingProperty("valueTypeId",
                        "value_type", reader),
                valueUnitId = valueUnitId ?: throw Util.missingProperty("valueUnitId",
                        "value_units", reader)
        )
    }

    /**
     * A null Event is rejected; callers that need null output must use nullSafe(), as the message
     * says. Whether null content_* values appear in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Event?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        // These key strings must match the options table so that the output can be read back by
        // fromJson.
        writer.beginObject()
        writer.name("content_type")
        nullableStringAdapter.toJson(writer, value_.contentType)

        writer.name("content_transfer_encoding")
        nullableStringAdapter.toJson(writer, value_.contentTransferEncoding)

        writer.name("content_version")
        nullableStringAdapter.toJson(writer, value_.contentVersion)

        writer.name("data")
        stringAdapter.toJson(writer, value_.attributes)

        writer.name("external_id")
        stringAdapter.toJson(writer, value_.externalId)

        writer.name("event_type")
        stringAdapter.toJson(writer, value_.eventType)

        writer.name("event_date")
        wrappedDateAdapter.toJson(writer, value_.wrappedDate)

        writer.name("tags")
        mapOfStringStringAdapter.toJson(writer, value_.tags)

        writer.name("value")
        floatAdapter.toJson(writer, value_.value)

        writer.name("value_type")
        intAdapter.toJson(writer, value_.valueTypeId)

        writer.name("value_units")
        intAdapter.toJson(writer, value_.valueUnitId)

        writer.endObject()
    }
}
