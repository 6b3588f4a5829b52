/*
 * Room database with Event and Meta tables at schema version 2, converting column types through
 * Converters and exposing one DAO per table.
 */
package com.dradalin.chatsdk.metrics.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
	entities = [
		Event::class,
		Meta::class
	],
	version = 2
)
@TypeConverters(Converters::class)
internal abstract class MetricsDatabase: RoomDatabase() {
	abstract fun eventDao(): Event.EventDao
	abstract fun metaDao(): Meta.MetaDao
}
