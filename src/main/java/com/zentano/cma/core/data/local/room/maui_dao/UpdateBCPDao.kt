/*
 * Room access for the updatebcp table, whose data is replaced as one unit: clearAndInsertUpdateBCP
 * deletes every row and inserts the given holder within one transaction, and the getAllUpdateBCP
 * Flow emits again after each change.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.maui.update_bill_communication_preference.UpdateBCPDataHolder
import kotlinx.coroutines.flow.Flow

@Dao
interface UpdateBCPDao {
    @Query("SELECT * FROM updatebcp")
    fun getAllUpdateBCP(): Flow<List<UpdateBCPDataHolder>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllUpdateBCP(config: UpdateBCPDataHolder?)

    @Query("DELETE FROM updatebcp")
    fun deleteAll()

    @Transaction
    fun clearAndInsertUpdateBCP(config: UpdateBCPDataHolder) {
        deleteAll()
        insertAllUpdateBCP(config)
    }
}
