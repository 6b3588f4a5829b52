/*
 * Stores AccountsItem rows in cma_bill_pay_account, replaced as a whole inside one
 * delete-then-insert transaction and read back as a Flow.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.maui.listbillpay.AccountsItem
import kotlinx.coroutines.flow.Flow

@Dao
interface BillPayAccountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllBillPayAccounts(config: List<AccountsItem>)

    @Query("Delete from cma_bill_pay_account")
    fun deleteAll()

    @Transaction
    fun clearAndInsertBillPayAccount(config: List<AccountsItem>){
        deleteAll()
        insertAllBillPayAccounts(config)
    }

    @Query("SELECT * FROM cma_bill_pay_account")
    fun getAllBillAccounts(): Flow<List<AccountsItem>>

    /**
     * A single-value query yields the name of the first row returned, or null when the table is
     * empty.
     */
    @Query("SELECT name from cma_bill_pay_account")
    fun getBillAccountName(): String?
}
