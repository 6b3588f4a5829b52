/*
 * Defines a Room table that caches the latest wait-time response together with the queue size and
 * ordinal. The manager keeps it to at most one row by deleting before each insert.
 */
package com.dradalin.chatsdk.persistence

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Transaction

@Entity
data class Ewt(
    val _displayType: String,
    val minimumInMinutes: Int,
    val maximumInMinutes: Int,
    val _queuePositionDisplayType: String,
    val _queuePosition: Int,
    val nextPollInSeconds: Int,
    val queueSize: Int,
    val queueOrdinal: Int,
    @PrimaryKey(autoGenerate = true) var id: Long = 0
) {

    @Dao
    interface EwtDao {

        /**
         * Returns null when the table is empty. When there is more than one row, the one returned
         * is not chosen by any order.
         */
        @Transaction
        @Query("SELECT * FROM Ewt LIMIT 1")
        suspend fun getOne(): Ewt?

        @Transaction
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insert(ewt: Ewt)

        /**
         * Called before each insert and on clear, which keeps the table to a single cached row.
         */
        @Transaction
        @Query("DELETE FROM Ewt")
        suspend fun deleteAll()
    }
}
