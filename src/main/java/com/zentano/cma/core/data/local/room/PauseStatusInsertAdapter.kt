/*
 * Binds a PauseStatus into an insert-or-replace row of cma_pause_status. isPaused becomes 1 or 0,
 * and a null pauseType becomes SQL NULL.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.zentano.cma.core.data.local.model.PauseStatus

class PauseStatusInsertAdapter internal constructor() : EntityInsertAdapter<PauseStatus>() {

    /**
     * nullif(?, 0) stores NULL in place of a statusId of 0. For example, statusId 0 binds NULL and
     * statusId 12 binds 12; the other columns pass through as bound.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `cma_pause_status` (`statusId`,`mac`,`isPaused`,`pausedBy`,`pauseType`) VALUES (nullif(?, 0),?,?,?,?)"

    override fun bind(statement: SQLiteStatement, entity: PauseStatus) {
        statement.bindLong(1, entity.statusId.toLong())
        statement.bindText(2, entity.mac)
        statement.bindLong(3, if (entity.isPaused) 1L else 0L)
        statement.bindText(4, entity.pausedBy)
        val pauseType = entity.pauseType
        if (pauseType == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, pauseType)
        }
    }
}
