/*
 * Stores alert items in the cma_alerts table and serves them back sorted by name as a Flow;
 * clearAndInsertAlerts replaces the whole table in one step.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.maui.listbillpay.AlertsItem
import kotlinx.coroutines.flow.Flow

@Dao
interface AlertsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllAlerts(config: List<AlertsItem>)

    @Query("Delete from cma_alerts")
    fun deleteAll()

    /**
     * Delete and insert run in one transaction, so a failed insert rolls the delete back and the
     * old alerts stay.
     */
    @Transaction
    fun clearAndInsertAlerts(config: List<AlertsItem>){
        deleteAll()
        insertAllAlerts(config)
    }

    @Query("SELECT * FROM cma_alerts order by name")
    fun getAlerts(): Flow<List<AlertsItem>>

}
