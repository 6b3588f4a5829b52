/*
 * Room data access for the cma_devices table. Bulk inserts replace conflicting rows. Reads come
 * either as one-shot lists or as Flows that emit again when the table changes. Each UPDATE or
 * DELETE returns the number of rows it touched. Profile state is kept as text in profile plus an
 * integer pid, and several queries filter or reset it. clearNInsertDevices chains deleteAll and
 * insertAllDevices so that the two steps commit together.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import kotlinx.coroutines.flow.Flow

@Dao
interface DeviceDetailDao {

    /**
     * A row that collides with an existing key is replaced rather than failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllDevices(config: List<DeviceDetail>)

    @Query("SELECT * FROM cma_devices ORDER BY mac DESC")
    fun getAllDeviceWithStatus(): Flow<List<DeviceDetail>>

    /**
     * Matches only rows whose profile is exactly the empty string; a NULL profile does not compare
     * equal, so such rows are left out.
     */
    @Query("Select * from cma_devices where profile=''")
    fun getAllDevices(): List<DeviceDetail>

    /**
     * Both 'pause' and 'disabled' count here, and rows are sorted by mac descending as text.
     */
    @Query("SELECT * FROM cma_devices where profile='pause' OR profile='disabled' ORDER BY mac DESC")
    fun getAllPauseDevices(): List<DeviceWithProfile>

    /**
     * Returns null when no row has this mac.
     */
    @Query("SELECT * FROM cma_devices WHERE mac = :deviceMac")
    fun getDeviceByMac(deviceMac: String): DeviceDetail?

    @Transaction
    @Query("Delete from cma_devices")
    fun deleteDeviceDetails()

    @Transaction
    @Query("SELECT * FROM cma_devices WHERE mac = :deviceMac")
    fun getDeviceWithProfile(deviceMac: String): Flow<DeviceWithProfile>

    /**
     * Only the three listed interface values count as equipment; any other interfaceX, including
     * NULL, is excluded.
     */
    @Transaction
    @Query("SELECT * FROM cma_devices WHERE interfaceX in ('5g-1','2g','wifiX') ORDER BY mac DESC")
    fun getAllEquipments(): Flow<List<DeviceWithProfile>>

    /**
     * Both empty and NULL interfaceX are left out, since NULL <> '' is not true in SQL.
     */
    @Query("SELECT COUNT(*) FROM cma_devices WHERE interfaceX <> ''")
    fun getDeviceCount(): Flow<Int>

    /**
     * The given mac has its colons removed and is compared without case, so 'AA:BB:CC:DD:EE:FF'
     * matches a source of 'aabbccddeeff'. Rows also need a non-empty ip and interfaceX, an
     * interface outside the listed set, a friendlyName other than '' or 'RATi', and a category
     * other than Mobile_Devices.
     */
    @Query("SELECT * FROM cma_devices where ip <> '' AND interfaceX <> '' " +
            "AND interfaceX NOT IN ('5g-1','2g','wifiX','iot') AND source = REPLACE(:mac, ':', '') COLLATE NOCASE " +
            "AND friendlyName NOT IN ('','RATi') AND cmaCategory NOT IN ('Mobile_Devices') ORDER BY mac DESC")
    fun getDevicesConnectedToNetworkPoint(mac: String): Flow<List<DeviceDetail>>

    /**
     * A single string is bound, so the IN list holds one value and only the row with exactly that
     * mac is deleted; the return is the deleted count.
     */
    @Query("DELETE FROM cma_devices WHERE mac IN (:deviceMac) ")
    fun deleteDeviceInSuppressList(deviceMac: String): Int

    /**
     * Clears the profile only when the row's current profile equals the given one, and only then
     * writes the given pid; a mismatch leaves the row untouched and returns 0.
     */
    @Query("UPDATE cma_devices SET profile='', pid= :pid WHERE profile= :profile AND mac=:mac")
    fun updateDeviceProfileByMac(pid: Int, profile: String, mac:String): Int

    /**
     * Sets profile and pid unconditionally for the mac; returns 0 if no row has it.
     */
    @Query(value = "UPDATE cma_devices SET profile=:profile, pid=:pid WHERE mac=:mac")
    fun updateDeviceProfile(profile: String, pid: Int, mac: String): Int

    @Query(value = "UPDATE cma_devices SET friendlyName=:friendlyName WHERE mac=:mac")
    fun updateFriendlyName(friendlyName: String, mac: String): Int

    /**
     * A null argument writes NULL into its column; a null mac matches no row because mac = NULL is
     * never true.
     */
    @Query(value = "UPDATE cma_devices SET cmaDisplayName=:friendlyName, cmaCategory=:deviceCategory, deviceType=:deviceType WHERE mac=:mac")
    fun updateDeviceType(friendlyName: String?, deviceCategory: String?, deviceType: String?,mac: String?): Int

    /** The type the lists, the icons and the detail read (updateDeviceType stores it as deviceType). */
    @Query(value = "UPDATE cma_devices SET cmaDevType=:cmaDevType WHERE mac=:mac")
    fun updateCmaDevType(cmaDevType: String, mac: String): Int

    /**
     * Empties profile on every row with this pid but keeps pid itself.
     */
    @Query(value = "UPDATE cma_devices SET profile='' WHERE pid=:pid")
    fun clearDeviceDetailProfileByPid(pid: Int): Int

    // Replaces the whole device table with the given list.
    @Transaction
    fun clearNInsertDevices(devices: List<DeviceDetail>) {
        // Deleting first means devices missing from the new list do not survive the refresh; the
        // transaction makes the delete and the insert commit or roll back together.
        deleteAll()
        insertAllDevices(devices)
    }
    @Query("DELETE FROM cma_devices")
    fun deleteAll()

    /**
     * The score is stored as the given text, with no numeric conversion.
     */
    @Query("UPDATE cma_devices SET homeQoeScore = :homeqoeScore WHERE mac=:mac")
    fun updateHomeqoeScore(homeqoeScore: String, mac: String): Int
}
