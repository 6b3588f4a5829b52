package com.dradalin.chatsdk.metrics.persistence

import androidx.room.TypeConverter

/**
 * Room column conversions of the metrics tables: event dates as their formatted text, tags as
 * key##value pairs.
 */
internal class Converters {
    @TypeConverter
    fun fromWrappedDate(wrappedDate: Event.WrappedDate): String =
        Event.WrappedDate.WrappedDateConverter.convertToDatabaseValue(wrappedDate)

    @TypeConverter
    fun toWrappedDate(value: String): Event.WrappedDate =
        Event.WrappedDate.WrappedDateConverter.convertToEntityProperty(value)

    @TypeConverter
    fun fromTags(tags: Map<String, String>): String = Event.EventsConverter.convertToDatabaseValue(tags)

    @TypeConverter
    fun toTags(value: String): Map<String, String> = Event.EventsConverter.convertToEntityProperty(value)
}
