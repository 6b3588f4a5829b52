package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import com.zentano.cma.core.data.local.model.maui.getbillpay.PayMethod
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowList
import com.zentano.cma.core.data.local.room.insertEntities
import com.zentano.cma.core.data.local.room.queryList
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * PaymentHistoryDao on table cma_payment_history; a payment's pay method is stored as JSON, so
 * lookups by pay-method name read the rows and compare the decoded name.
 */
public class PaymentHistoryDao_Impl(
    private val __db: RoomDatabase,
) : PaymentHistoryDao {

    override fun insertAllPaymentHistory(paymentHistory: List<PaymentHistoryItem>) {
        __db.insertEntities("cma_payment_history", paymentHistory)
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_payment_history")
    }

    override fun deleteByPaymentName(paymentName: String) {
        __db.queryList("SELECT * FROM cma_payment_history", PaymentHistoryItem::class.java)
            .filter { it.payMethod?.name == paymentName }
            .forEach { __db.execute("DELETE FROM cma_payment_history WHERE name = ?", it.name) }
    }

    override fun getPaymentHistory(): Flow<List<PaymentHistoryItem>> =
        __db.flowList(arrayOf("cma_payment_history"), "SELECT * FROM cma_payment_history", PaymentHistoryItem::class.java)

    override fun getFilteredPayments(status: String): Flow<List<PaymentHistoryItem>> =
        __db.flowList(arrayOf("cma_payment_history"), "SELECT * FROM cma_payment_history WHERE paymentStatus = ?", PaymentHistoryItem::class.java, status)

    override fun getPaymentsCardData(name: String): PayMethod =
        __db.queryList("SELECT * FROM cma_payment_history", PaymentHistoryItem::class.java)
            .firstOrNull { it.payMethod?.name == name }?.payMethod ?: PayMethod()

    override fun updatePaymentHistoryItemPaymentStatusByName(paymentStatus: String, name: String): Int =
        __db.execute("UPDATE cma_payment_history SET paymentStatus = ? WHERE name = ?", paymentStatus, name)

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
