/*
 * Reads and writes OperationalStatusDataHolder rows; writes replace any row that has the same key.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentano.cma.core.data.local.model.OperationalStatusDataHolder

@Dao
interface OperationalStatusDao {

    /**
     * Called with no argument, reads the row with id 'operationalStatus'; returns null if that row
     * is absent.
     */
    @Query("SELECT * FROM operationalStatus WHERE id = :id")
    fun getOperationalStatus(id: String = "operationalStatus"): OperationalStatusDataHolder?


    @Query("SELECT * FROM operationalStatus WHERE operationalStatus like '%Offline%' ")
    fun getRouterStatusIfOffline(): OperationalStatusDataHolder?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setOperationalStatus(config: OperationalStatusDataHolder)
}
