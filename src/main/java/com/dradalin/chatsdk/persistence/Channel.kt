/*
 * Defines the Room table of saved channels and its DAO: a full set is saved by wiping the table
 * and inserting each row, then read back whole. The id defaults to 0 so that Room generates the
 * key on insert.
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
data class Channel(
    val name: String,
    val title: String,
    val label: String?,
    val subtitle: String?,
    @PrimaryKey(autoGenerate = true) var id: Long = 0
) {

    @Dao
    interface ChannelDao {

        @Transaction
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        suspend fun insert(channel: Channel)

        @Transaction
        @Query("DELETE FROM Channel")
        suspend fun deleteAll()

        @Transaction
        @Query("SELECT * FROM Channel")
        suspend fun all(): List<Channel>
    }
}
