package com.zentano.cma.core.data.local.room

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import com.zentano.cma.core.data.local.model.PauseStatus
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlin.reflect.KClass

/**
 * DeviceDetailDao on table cma_devices. A DeviceWithProfile adds the profile of the device's pid
 * (cma_profiles) and its pause rows (cma_pause_status, by MAC).
 */
public class DeviceDetailDao_Impl(
    private val __db: RoomDatabase,
) : DeviceDetailDao {

    private val __insertAdapterOfDeviceDetail = DeviceDetailInsertionAdapter()
    private val relationTables = arrayOf("cma_devices", "cma_profiles", "cma_pause_status")

    private fun SQLiteConnection.withProfiles(sql: String, vararg args: Any?): List<DeviceWithProfile> {
        val devices = prepare(sql).use { stmt ->
            RoomEntityAccess.bindArgs(stmt, args)
            RoomEntityAccess.readAll(stmt, DeviceDetail::class.java)
        }
        return devices.map { device ->
            val profile = prepare("SELECT * FROM cma_profiles WHERE pid = ?").use { stmt ->
                RoomEntityAccess.bindArgs(stmt, arrayOf(device.pid))
                RoomEntityAccess.readAll(stmt, ProfileItem::class.java).firstOrNull()
            }
            val pauses = prepare("SELECT * FROM cma_pause_status WHERE mac = ?").use { stmt ->
                RoomEntityAccess.bindArgs(stmt, arrayOf(device.mac))
                RoomEntityAccess.readAll(stmt, PauseStatus::class.java)
            }
            DeviceWithProfile(device, profile, pauses)
        }
    }

    override fun insertAllDevices(config: List<DeviceDetail>) {
        performBlocking(__db, false, true) { _connection -> __insertAdapterOfDeviceDetail.insert(_connection, config) }
    }

    override fun getAllDeviceWithStatus(): Flow<List<DeviceDetail>> =
        __db.flowList(arrayOf("cma_devices"), "SELECT * FROM cma_devices ORDER BY mac DESC", DeviceDetail::class.java)

    override fun getAllDevices(): List<DeviceDetail> =
        __db.queryList("SELECT * FROM cma_devices WHERE profile = ''", DeviceDetail::class.java)

    override fun getAllPauseDevices(): List<DeviceWithProfile> =
        performBlocking(__db, true, true) { _connection ->
            _connection.withProfiles("SELECT * FROM cma_devices WHERE profile = 'pause' OR profile = 'disabled' ORDER BY mac DESC")
        }

    override fun getDeviceByMac(deviceMac: String): DeviceDetail? =
        __db.queryOne("SELECT * FROM cma_devices WHERE mac = ?", DeviceDetail::class.java, deviceMac)

    override fun deleteDeviceDetails() {
        __db.execute("DELETE FROM cma_devices")
    }

    override fun getDeviceWithProfile(deviceMac: String): Flow<DeviceWithProfile> =
        createFlow(__db, true, relationTables) { _connection ->
            _connection.withProfiles("SELECT * FROM cma_devices WHERE mac = ?", deviceMac).firstOrNull()
        }.filterNotNull()

    override fun getAllEquipments(): Flow<List<DeviceWithProfile>> =
        createFlow(__db, true, relationTables) { _connection ->
            _connection.withProfiles("SELECT * FROM cma_devices WHERE interfaceX IN ('5g-1','2g','wifiX') ORDER BY mac DESC")
        }

    override fun getDeviceCount(): Flow<Int> =
        __db.flowCount(arrayOf("cma_devices"), "SELECT COUNT(*) FROM cma_devices WHERE interfaceX <> ''")

    override fun getDevicesConnectedToNetworkPoint(mac: String): Flow<List<DeviceDetail>> =
        createFlow(__db, true, arrayOf("cma_devices")) { _connection ->
            _connection.prepare(
                "SELECT * FROM cma_devices WHERE ip <> '' AND interfaceX <> '' " +
                        "AND interfaceX NOT IN ('5g-1','2g','wifiX','iot') AND source = REPLACE(?, ':', '') COLLATE NOCASE " +
                        "AND friendlyName NOT IN ('','RATi') AND cmaCategory NOT IN ('Mobile_Devices') ORDER BY mac DESC"
            ).use { stmt ->
                RoomEntityAccess.bindArgs(stmt, arrayOf(mac))
                RoomEntityAccess.readAll(stmt, DeviceDetail::class.java)
            }
        }

    override fun deleteDeviceInSuppressList(deviceMac: String): Int =
        __db.execute("DELETE FROM cma_devices WHERE mac IN (?)", deviceMac)

    override fun updateDeviceProfileByMac(pid: Int, profile: String, mac: String): Int =
        __db.execute("UPDATE cma_devices SET profile = '', pid = ? WHERE profile = ? AND mac = ?", pid, profile, mac)

    override fun updateDeviceProfile(profile: String, pid: Int, mac: String): Int =
        __db.execute("UPDATE cma_devices SET profile = ?, pid = ? WHERE mac = ?", profile, pid, mac)

    override fun updateFriendlyName(friendlyName: String, mac: String): Int =
        __db.execute("UPDATE cma_devices SET friendlyName = ? WHERE mac = ?", friendlyName, mac)

    override fun updateDeviceType(friendlyName: String?, deviceCategory: String?, deviceType: String?, mac: String?): Int =
        __db.execute("UPDATE cma_devices SET cmaDisplayName = ?, cmaCategory = ?, deviceType = ? WHERE mac = ?", friendlyName, deviceCategory, deviceType, mac)

    override fun updateCmaDevType(cmaDevType: String, mac: String): Int =
        __db.execute("UPDATE cma_devices SET cmaDevType = ? WHERE mac = ?", cmaDevType, mac)

    override fun clearDeviceDetailProfileByPid(pid: Int): Int =
        __db.execute("UPDATE cma_devices SET profile = '' WHERE pid = ?", pid)

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_devices")
    }

    override fun updateHomeqoeScore(homeqoeScore: String, mac: String): Int =
        __db.execute("UPDATE cma_devices SET homeQoeScore = ? WHERE mac = ?", homeqoeScore, mac)

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
