package com.zentano.cma.core.data.local.room

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import com.zentano.cma.core.data.local.model.PauseStatus
import kotlin.reflect.KClass

/**
 * PauseStatusDao on table cma_pause_status (statusId, mac, isPaused, pausedBy, pauseType).
 */
public class PauseStatusDao_Impl(
    private val __db: RoomDatabase,
) : PauseStatusDao {

    private val __insertAdapterOfPauseStatus = PauseStatusInsertAdapter()

    override fun getPauseItemByMac(mac: String): List<PauseStatus> =
        __db.queryList("SELECT * FROM cma_pause_status WHERE mac = ?", PauseStatus::class.java, mac)

    override fun getProfilePausedDevices(pid: Int): List<PauseStatus> =
        __db.queryList("SELECT * FROM cma_pause_status WHERE pausedBy = ?", PauseStatus::class.java, pid.toString())

    override fun insertAllPauseStatus(pauseStatuses: List<PauseStatus>) {
        performBlocking(__db, false, true) { _connection -> __insertAdapterOfPauseStatus.insert(_connection, pauseStatuses) }
    }

    override fun updatePauseStatus(mac: String, isPaused: Boolean, pauseType: String) {
        __db.execute("UPDATE cma_pause_status SET isPaused = ?, pauseType = ? WHERE mac = ?", isPaused, pauseType, mac)
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_pause_status")
    }

    override fun deleteByMac(mac: String) {
        __db.execute("DELETE FROM cma_pause_status WHERE mac = ?", mac)
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
