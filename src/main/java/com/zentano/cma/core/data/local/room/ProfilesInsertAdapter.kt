/*
 * Binds a ProfileItem into an insert-or-replace statement for cma_profiles. Each null field is
 * sent as SQL NULL, and the masterBit Boolean is sent as 1 or 0.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem

class ProfilesInsertAdapter internal constructor() : EntityInsertAdapter<ProfileItem>() {

    /**
     * With OR REPLACE, a row that clashes with an existing key is overwritten instead of failing
     * the insert. Placeholders 1 to 6 follow the listed column order.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `cma_profiles` (`avatarId`,`createdDate`,`masterBit`,`pid`,`profile`,`updatedDate`) VALUES (?,?,?,?,?,?)"

    /**
     * Every field is nullable, so each one is copied to a local first. That lets Kotlin smart-cast
     * it after the null check and pass it to bindLong or bindText.
     */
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
        // The mapping has three cases: null becomes NULL, true becomes 1 and false becomes 0. This
        // matches the masterBit DESC ordering in ProfilesDao.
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
        // avatarId and pid are Int values widened to Long for bindLong; for example, pid 5 binds
        // 5L.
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
    }
}
