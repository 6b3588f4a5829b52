/*
 * Room access for the payment_history table: a full snapshot is replaced in one transaction by
 * clearAndInsertPayMethods, readers observe all rows or the rows of one status through Flows, and
 * single rows change status by their confirmation value.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem
import kotlinx.coroutines.flow.Flow

@Dao
interface PaymentHistoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllPaymentHistory(paymentHistory: List<PaymentHistoryItem>)

    @Query("DELETE FROM payment_history")
    fun deleteAll()

    /**
     * Removes every history row whose payMethodDesc equals the name exactly, unlike the LIKE
     * lookup further down.
     */
    @Query("DELETE FROM payment_history where payMethodDesc = :paymentName")
    fun deleteByPaymentName(paymentName: String)

    @Transaction
    fun clearAndInsertPayMethods(paymentHistory: List<PaymentHistoryItem>) {
        deleteAll()
        insertAllPaymentHistory(paymentHistory)
    }

    @Query("SELECT * FROM payment_history")
    fun getPaymentHistory(): Flow<List<PaymentHistoryItem>>

    @Query("SELECT * FROM payment_history WHERE paymentStatus = :status")
    fun getFilteredPayments(status: String): Flow<List<PaymentHistoryItem>>

    @Query("SELECT DISTINCT payMethodType FROM payment_history WHERE payMethodDesc LIKE :name")
    fun getPaymentsCardData(name: String): PayMethod

    /**
     * Matches on the confirmation column and returns the number of rows changed, so 0 means no row
     * had that confirmation.
     */
    @Query("UPDATE payment_history SET paymentStatus=:paymentStatus WHERE confirmation=:name")
    fun updatePaymentHistoryItemPaymentStatusByName(paymentStatus: String, name: String): Int

}
