package com.dradalin.chatsdk.metrics.persistence

import androidx.room.Insert

/**
 * Inserting shared by the metrics DAOs.
 */
interface BaseDao<T> {
    @Insert
    fun insert(item: T)
}
