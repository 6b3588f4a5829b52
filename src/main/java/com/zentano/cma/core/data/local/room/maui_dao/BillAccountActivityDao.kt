/*
 * Keeps BillAccountActivityDataHolder rows in cma_bill_account_activity, replaced wholesale by
 * clearAndInsertBillAccountActivity and read back either as a live Flow or as a one-off blocking
 * list.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivityDataHolder
import kotlinx.coroutines.flow.Flow

@Dao
interface BillAccountActivityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllBillPayAccountActivity(config: BillAccountActivityDataHolder)

    @Query("Delete from cma_bill_account_activity")
    fun deleteAll()

    /**
     * Delete and insert share one transaction, so Flow observers see either the old rows or the
     * new one, never an empty table in between.
     */
    @Transaction
    fun clearAndInsertBillAccountActivity(config: BillAccountActivityDataHolder){
        deleteAll()
        insertAllBillPayAccountActivity(config)
    }

    @Query("SELECT * FROM cma_bill_account_activity")
    fun getAllBillAccountActivity(): Flow<List<BillAccountActivityDataHolder>>

    @Query("SELECT * FROM cma_bill_account_activity")
    fun getBillAccountActivityList():List<BillAccountActivityDataHolder>
}
