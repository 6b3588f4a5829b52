/*
 * Binds a ClientUsage to an INSERT OR REPLACE on cma_client_usage. A row that conflicts on a
 * unique key is overwritten.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.EntityInsertAdapter

import androidx.sqlite.SQLiteStatement

import com.zentano.cma.core.data.local.model.ClientUsage

/**
 * Insert Client Usage
 */
internal class ClientUsageInsertAdapter internal constructor() : EntityInsertAdapter<ClientUsage>() {

    override fun createQuery(): String = "INSERT OR REPLACE INTO `cma_client_usage` (`mac`,`timeSpent`) VALUES (?,?)"

    override fun bind(statement: SQLiteStatement, entity: ClientUsage) {
        statement.bindText(1, entity.mac)
        // timeSpent is bound as a 64-bit integer column value.
        statement.bindLong(2, entity.timeSpent)
    }
}
