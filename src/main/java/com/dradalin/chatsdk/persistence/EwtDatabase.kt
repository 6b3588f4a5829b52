/*
 * Room database at schema version 1 holding only the Ewt table and exposing its DAO.
 */
package com.dradalin.chatsdk.persistence

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Ewt::class], version = 1, exportSchema = false)
abstract class EwtDatabase : RoomDatabase() {
    abstract fun ewtDao(): Ewt.EwtDao
}
