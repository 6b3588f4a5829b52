/*
 * Room database at schema version 1 that holds only the Channel table and exposes its DAO.
 */
package com.dradalin.chatsdk.persistence

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [Channel::class], version = 1, exportSchema = false)
abstract class ChatInsteadDatabase : RoomDatabase() {
    abstract fun channelDao(): Channel.ChannelDao
}
