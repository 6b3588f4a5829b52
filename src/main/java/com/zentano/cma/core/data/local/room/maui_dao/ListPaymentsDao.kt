/*
 * Persists ListPaymentsDataHolder rows in cma_list_payments, swapping the contents in one
 * delete-then-insert transaction and exposing all rows as a Flow.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.maui.getbillpay.ListPaymentsDataHolder
import kotlinx.coroutines.flow.Flow

@Dao
interface ListPaymentsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertListPayments(config: ListPaymentsDataHolder)

    @Query("Delete from cma_list_payments")
    fun deleteAll()

    /**
     * With both steps in one transaction, a failed insert also undoes the delete.
     */
    @Transaction
    fun clearAndInsertListPayments(config: ListPaymentsDataHolder){
        deleteAll()
        insertListPayments(config)
    }

    @Query("SELECT * FROM cma_list_payments")
    fun getAllListPayments(): Flow<List<ListPaymentsDataHolder>>

}
