/*
 * Declares insert, filter and delete queries over cma_filtered_list_payments; rows are matched by
 * paymentposted or payMethodName, and inserts replace rows sharing a key.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentItemDataHolder
import kotlinx.coroutines.flow.Flow

@Dao
interface FilteredListPaymentsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFilteredListPayment(filteredPaymentItem: PaymentItemDataHolder)

    @Query("DELETE from cma_filtered_list_payments")
    fun deleteFilteredListAll()

    /**
     * Live query: the Flow runs again whenever cma_filtered_list_payments changes.
     */
    @Query("SELECT * FROM cma_filtered_list_payments where paymentposted = :paymentPosted")
    fun getFilterPaymentsData(paymentPosted:String): Flow<List<PaymentItemDataHolder>>

    @Query("SELECT * FROM cma_filtered_list_payments where payMethodName = :paymentMethod")
    fun getFilterPaymentByMethod(paymentMethod :String):List<PaymentItemDataHolder>

    /**
     * Removes every row with the given payMethodName; a name that matches nothing deletes nothing.
     */
    @Query("DELETE from cma_filtered_list_payments where payMethodName = :paymentMethod")
    fun deleteFilterPaymentByMethod(paymentMethod:String)

}
