/*
 * Binds a ProfileItem into an UPDATE of cma_profiles that rewrites all six columns of the row
 * whose pid equals the item's pid. Placeholders 1 to 6 carry the new values, and placeholder 7
 * carries the pid for the WHERE clause.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem

class ProfilesUpdateAdapter internal constructor() : EntityDeleteOrUpdateAdapter<ProfileItem>() {

    /**
     * With OR ABORT, a constraint violation fails this statement and undoes its changes, rather
     * than replacing or ignoring the row. pid is both set and matched, so this update never moves
     * a row to a different pid.
     */
    override fun createQuery(): String =
        "UPDATE OR ABORT `cma_profiles` SET `avatarId` = ?,`createdDate` = ?,`masterBit` = ?,`pid` = ?,`profile` = ?,`updatedDate` = ? WHERE `pid` = ?"

    override fun bind(statement: SQLiteStatement, entity: ProfileItem) {
        val avatarId = entity.avatarId
        if (avatarId == null) {
            statement.bindNull(1)
        } else {
            statement.bindLong(1, avatarId.toLong())
        }
        val createdDate = entity.createdDate
        if (createdDate == null) {
            statement.bindNull(2)
        } else {
            statement.bindText(2, createdDate)
        }
        val masterBit = entity.masterBit
        // Uses the same 1, 0 and NULL encoding as ProfilesInsertAdapter, so inserted and updated
        // rows sort alike.
        val masterBitLong = when (masterBit) {
            null -> null
            true -> 1L
            false -> 0L
        }
        if (masterBitLong == null) {
            statement.bindNull(3)
        } else {
            statement.bindLong(3, masterBitLong)
        }
        val pid = entity.pid
        if (pid == null) {
            statement.bindNull(4)
        } else {
            statement.bindLong(4, pid.toLong())
        }
        val profile = entity.profile
        if (profile == null) {
            statement.bindNull(5)
        } else {
            statement.bindText(5, profile)
        }
        val updatedDate = entity.updatedDate
        if (updatedDate == null) {
            statement.bindNull(6)
        } else {
            statement.bindText(6, updatedDate)
        }
        // The pid is read again for the WHERE value. A null pid binds NULL, and because pid = NULL
        // is never true in SQL, no row is updated.
        val pidWhere = entity.pid
        if (pidWhere == null) {
            statement.bindNull(7)
        } else {
            statement.bindLong(7, pidWhere.toLong())
        }
    }
}
