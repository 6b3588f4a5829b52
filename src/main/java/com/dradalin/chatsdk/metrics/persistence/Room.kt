/*
 * Upgrades the schema from 1 to 2 by adding a non-null language column to Meta, giving existing
 * rows the column default.
 */
package com.dradalin.chatsdk.metrics.persistence

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal val MIGRATION_1_2 = object : Migration(1, 2) {
	override fun migrate(database: SupportSQLiteDatabase) {
		database.execSQL("ALTER TABLE Meta ADD COLUMN language TEXT NOT NULL DEFAULT ''")
	}
}
