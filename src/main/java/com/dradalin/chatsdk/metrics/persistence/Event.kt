/*
 * Defines the stored and JSON form of a recorded metric, with Moshi field names. Event.create is
 * the entry point: it sets the content headers according to whether attributes is empty, formats
 * the date, and stores the type and unit ids in place of the enums. The nested converters flatten
 * WrappedDate and the tag map into single strings and back.
 */
package com.dradalin.chatsdk.metrics.persistence

import android.annotation.SuppressLint
import com.dradalin.chatsdk.metrics.MetricsManager
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@JsonClass(generateAdapter = true)
data class Event(
    @Json(name = "content_type")
    val contentType: String?,
    @Json(name = "content_transfer_encoding")
    val contentTransferEncoding: String?,
    @Json(name = "content_version")
    val contentVersion: String?,
    @Json(name = "data")
    val attributes: String,
    @Json(name = "external_id")
    val externalId: String,
    @Json(name = "event_type")
    val eventType: String,
    @Json(name = "event_date")
    val wrappedDate: WrappedDate,
    @Json(name = "tags")
    val tags: Map<String, String>,
    @Json(name = "value")
    val value: Float,
    @Json(name = "value_type")
    val valueTypeId: Int,
    @Json(name = "value_units")
    val valueUnitId: Int,
    @Transient var id: Long = 0
) {

    @JsonClass(generateAdapter = true)
    data class WrappedDate(
        @Json(name = "value")
        val value: String
    ) {

        /**
         * Keeps only the formatted string, so a round trip through storage yields an equal
         * WrappedDate.
         */
        object WrappedDateConverter {
            @JvmStatic
            fun convertToDatabaseValue(wrappedDate: WrappedDate): String {
                return wrappedDate.value
            }

            @JvmStatic
            fun convertToEntityProperty(string: String): WrappedDate {
                return WrappedDate(string)
            }
        }
    }

    /**
     * Storage operations for events; count and all suspend, while removeFirst and deleteAll do
     * not.
     */
    interface EventDao : BaseDao<Event> {
        fun removeFirst(n: Long)

        fun deleteAll()

        suspend fun count(): Int

        suspend fun all(): List<Event>
    }

    companion object {

        @SuppressLint("SimpleDateFormat")
        private val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)

        private fun createEventDate(date: Date): WrappedDate {
            // SimpleDateFormat is not thread-safe, so each call locks the shared instance. The
            // output has second precision and a numeric zone offset such as +0000.
            val formattedDate = synchronized(dateFormatter) { dateFormatter.format(date) }
            return WrappedDate(formattedDate)
        }

        internal fun create(
            attributes: String,
            externalId: String,
            eventType: String,
            date: Date,
            tags: Map<String, String>,
            value: Float,
            valueType: MetricsManager.ValueType,
            valueUnit: MetricsManager.ValueUnit
        ): Event {
            // Empty attributes leave all three content headers null, and any non-empty attributes
            // are labelled JSON, version 1.
            val (contentType, contentTransferEncoding, contentVersion) = when {
                attributes.isEmpty() -> Triple(null, null, null)
                else -> Triple("application/json", "text/plain", "1")
            }
            val eventDate = createEventDate(date)
            return Event(
                contentType, contentTransferEncoding, contentVersion, attributes,
                externalId, eventType, eventDate, tags, value, valueType.id,
                valueUnit.id
            )
        }
    }

    object EventsConverter {
        private const val PROPERTY_SEPARATOR = "|||"
        private const val KEY_VALUE_SEPARATOR = "##"

        @JvmStatic
        fun convertToDatabaseValue(extras: Map<String, String>): String {
            // Each entry becomes key##value, joined by |||, so {a=1, b=2} gives a##1|||b##2, in
            // map iteration order.
            return extras.keys.joinToString(separator = PROPERTY_SEPARATOR) { key -> "$key$KEY_VALUE_SEPARATOR${extras[key]}" }
        }

        @JvmStatic
        fun convertToEntityProperty(string: String): Map<String, String> {
            return when {
                // A blank string maps back to an empty map, matching the empty string an empty tag
                // map produces.
                string.isBlank() -> mapOf()
                else -> string.split(PROPERTY_SEPARATOR).associate {
                    // Destructuring needs at least two parts, so an entry without ## throws, and
                    // anything after a second ## is dropped.
                    val (key, value) = it.split(KEY_VALUE_SEPARATOR)
                    key to value
                }
            }
        }
    }
}
