/*
 * Holds BillAccountDataHolder rows in cma_bill_accounts; writes go through a delete-then-insert
 * transaction, and reads come either as a Flow that re-queries on table changes or as a blocking
 * list.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountDataHolder
import kotlinx.coroutines.flow.Flow

@Dao
interface BillAccountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllBillAccounts(config: BillAccountDataHolder)

    @Query("Delete from cma_bill_accounts")
    fun deleteAll()

    @Transaction
    fun clearAndInsertBillAccount(config: BillAccountDataHolder){
        deleteAll()
        insertAllBillAccounts(config)
    }

    @Query("SELECT * FROM cma_bill_accounts")
    fun getAllBillAccounts(): Flow<List<BillAccountDataHolder>>

    /**
     * Runs synchronously, so Room rejects it on the main thread unless the database allows
     * main-thread queries.
     */
    @Query("SELECT * FROM cma_bill_accounts")
    fun getBillAccountsList():List<BillAccountDataHolder>
}
