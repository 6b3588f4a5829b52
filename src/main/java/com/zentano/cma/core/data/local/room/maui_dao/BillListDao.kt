/*
 * Caches bill summary items in cma_summary_list_item and reads them back sorted by displayOrder,
 * with a variant that appends an extra marker row after the stored ones. It also reads from
 * cma_payment_item, giving the three newest payments and a live row count. Writes replace the
 * whole table through one delete-then-insert transaction.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem
import kotlinx.coroutines.flow.Flow

@Dao
interface BillListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllBills(config: List<BillSummaryListItem>)

    @Query("Delete from cma_summary_list_item")
        fun deleteAll()

    /**
     * Both steps run in one transaction, so a failed insert leaves the old bills in place.
     */
    @Transaction
    fun clearAndInsertBills(config: List<BillSummaryListItem>){
            deleteAll()
            insertAllBills(config)
        }

    @Query("SELECT * FROM cma_summary_list_item order by displayOrder")
    fun getAllBills(): Flow<List<BillSummaryListItem>>

    // Appends a placeholder row that carries the error marker values.
    @Query(
        "SELECT * FROM cma_summary_list_item UNION ALL SELECT  '' as idAccount, :errorData as accountKey ," +
                "'' as accountNumber, '' as displayName, 0 as allowedBillPayment,  '' as allowedBillPaymentReason, 0 as balance, " +
                "0 as accountBalances1, 0 as accountBalances2, 0 as accountBalances3, 0 as  accountBalances4, '' as companyId, " +
                "'' as companyName, '' as balanceAvailableId, '' as accountTypeID, '' as accountTypeDesc, '' as productName, " +
                "'' as displayOrder, 0 as financialSummaryAvailable,'' as lastPostingDate,'' as lastPostingAmount, 0 as  pendingAmount," +
                "'' as nextDueDate, 0 as nextDueAmount, 0 as creditCardAlreadyConfigured,  0 as openOnArray, 0 as currentBalance," +
                " 0 as dailyLimit, 0 as notAllowededit, 0 as notAllowedDelete," +
                ":serverError as idAccount," +
                " '' as accountNumber, 0 as allowedBillPayment, '' as allowedBillPaymentReason, 0 as balance, 0 as accountBalances1," +
                " 0 as accountBalances2, 0 as accountBalances3, 0 as accountBalances4," +
                " '' as companyId, '' as companyName, '' as balanceAvailableId, '' as accountTypeID," +
                " '' as accountTypeDesc, '' as productName, '' as displayOrder, 0 as financialSummaryAvailable, '' as lastPostingDate, '' as lastPostingAmount, 0 as pendingAmount," +
                " '' as nextDueDate, 0 as nextDueAmount, 0 as creditCardAlreadyConfigured, " +
                " 0 as openOnArray, 0 as currentBalance, 0 as dailyLimit, 0 as notAllowededit, 0 as notAllowedDelete"
    )
    /**
     * Callers normally rely on the defaults, which fill the :errorData and :serverError parameters
     * of the appended row; that row comes from the query alone and is never stored in the table.
     */
    fun getAllBillsWithPayment(
        errorData: String = "errorData",
        serverError: String = "server error"
    ): Flow<List<BillSummaryListItem>>

    /**
     * Sorting paymentDate descending and taking three yields the rows with the three highest
     * paymentDate values; with fewer stored rows the list is just shorter. This read blocks,
     * unlike the Flow queries.
     */
    @Query("SELECT * FROM cma_payment_item order by paymentDate desc limit 3")
    fun getPaymentHistory(): List<PaymentHistoryItem>

    /**
     * Emits a fresh count each time cma_payment_item changes, starting with 0 for an empty table.
     */
    @Query("SELECT COUNT(*) FROM cma_payment_item")
    fun getPaymentHistoryCount(): Flow<Int>

}
