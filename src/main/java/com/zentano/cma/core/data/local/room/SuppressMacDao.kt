package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentano.cma.core.data.local.model.SuppressMacHolder
import kotlinx.coroutines.flow.Flow

/**
 * Interface for accessing and manipulating data in the cma_suppress_mac table.
 *
 * This interface provides methods for inserting, deleting, and querying data
 * in the Room database.
 */
@Dao
interface SuppressMacDao {

    /**
     * Inserts a new record into the cma_suppress_mac table. If a record with the same primary key
     * already exists, the existing record will be replaced.
     *
     * @param suppressMac The `SuppressMacHolder` entity to insert into the table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSuppressMacRecord(suppressMac: SuppressMacHolder)

    /**
     * Retrieves all records from the cma_suppress_mac table.
     *
     * @return A Flow emitting a list of `SuppressMacHolder` records containing the MAC addresses and their last checked values.
     */
    @Query("SELECT * FROM cma_suppress_mac")
    fun getAllSuppressMacRecords(): Flow<List<SuppressMacHolder>>

    /**
     * Retrieves the extenderSuppressLastChecked (last checked) value for a given MAC address.
     *
     * @param mac The MAC address of the extender to look up.
     * @return The extenderSuppressLastChecked (last checked) value for the given MAC address, or `null` if no record is found.
     */
    @Query("SELECT extenderSuppressLastChecked FROM cma_suppress_mac where extenderSuppressMac = :mac LIMIT 1")
    fun getLastCheckInSuppressByMac(mac: String): String?

    /**
     * Retrieves a list of all MAC addresses from the cma_suppress_mac table.
     *
     * @return A list of MAC addresses (Strings) stored in the cma_suppress_mac table.
     */
    @Query("SELECT extenderSuppressMac FROM cma_suppress_mac")
    fun getOnlySuppressMacList(): List<String>

    /**
     * Deletes all records from the cma_suppress_mac table.
     */
    @Query("DELETE from cma_suppress_mac")
    fun deleteAllSuppressMacRecords()

    /**
     * Deletes a specific MAC address record from the cma_suppress_mac table by its MAC address.
     *
     * @param mac The MAC address of the extender to delete.
     */
    @Query("DELETE from cma_suppress_mac where extenderSuppressMac = :mac")
    fun deleteSuppressMacRecord(mac: String)
}
