package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowCount
import com.zentano.cma.core.data.local.room.flowList
import com.zentano.cma.core.data.local.room.insertEntities
import com.zentano.cma.core.data.local.room.queryList
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * BillListDao on table cma_list_bills; the payment reads are on cma_payment_history.
 */
public class BillListDao_Impl(
    private val __db: RoomDatabase,
) : BillListDao {

    override fun insertAllBills(config: List<BillSummaryListItem>) {
        __db.insertEntities("cma_list_bills", config)
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_list_bills")
    }

    /** One write (as Room's @Transaction gives), so the bill list is never seen empty in between. */
    override fun clearAndInsertBills(config: List<BillSummaryListItem>) {
        androidx.room.util.performBlocking(__db, false, true) { connection ->
            connection.prepare("DELETE FROM cma_list_bills").use { it.step() }
            com.zentano.cma.core.data.local.room.RoomEntityAccess.insert(connection, "cma_list_bills", config)
        }
    }

    override fun getAllBills(): Flow<List<BillSummaryListItem>> =
        __db.flowList(arrayOf("cma_list_bills"), "SELECT * FROM cma_list_bills", BillSummaryListItem::class.java)

    // The bills with the payments stored on each of them.
    override fun getAllBillsWithPayment(errorData: String, serverError: String): Flow<List<BillSummaryListItem>> =
        __db.flowList(arrayOf("cma_list_bills"), "SELECT * FROM cma_list_bills", BillSummaryListItem::class.java)

    override fun getPaymentHistory(): List<PaymentHistoryItem> =
        __db.queryList("SELECT * FROM cma_payment_history ORDER BY paymentDate DESC LIMIT 3", PaymentHistoryItem::class.java)

    override fun getPaymentHistoryCount(): Flow<Int> =
        __db.flowCount(arrayOf("cma_payment_history"), "SELECT COUNT(*) FROM cma_payment_history")

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
