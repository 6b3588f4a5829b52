/*
 * Declares reads, bulk replace-inserts, an update and deletes on the cma_pause_status table,
 * selecting rows by mac or by pausedBy. clearAndInsert combines deleteAll and insertAllPauseStatus
 * so the table ends up holding exactly the given list.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.PauseStatus

@Dao
interface PauseStatusDao {
    @Query("SELECT * FROM cma_pause_status WHERE mac = :mac")
    fun getPauseItemByMac(mac: String): List<PauseStatus>

    @Query("SELECT * FROM cma_pause_status WHERE pausedBy = :pid")
    fun getProfilePausedDevices(pid: Int): List<PauseStatus>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllPauseStatus(pauseStatuses: List<PauseStatus>)

    /**
     * Changes every row with a matching mac. If no row matches, nothing is inserted and the call
     * has no effect.
     */
    @Query("UPDATE cma_pause_status SET isPaused = :isPaused, pauseType = :pauseType WHERE mac = :mac")
    fun updatePauseStatus(mac: String, isPaused: Boolean, pauseType: String)

    @Query("DELETE FROM cma_pause_status")
    fun deleteAll()

    @Query("DELETE FROM cma_pause_status where mac = :mac")
    fun deleteByMac(mac: String)

    /**
     * Both steps run in one transaction, so readers never see the empty table in between and a
     * failed insert keeps the old rows. An empty list leaves the table empty.
     */
    @Transaction
    fun clearAndInsert(pauseStatuses: List<PauseStatus>) {
        deleteAll()
        insertAllPauseStatus(pauseStatuses)
    }
}
