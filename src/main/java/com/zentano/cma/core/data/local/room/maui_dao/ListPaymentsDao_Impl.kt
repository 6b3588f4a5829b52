package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import com.zentano.cma.core.data.local.model.maui.getbillpay.ListPaymentsDataHolder
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowList
import com.zentano.cma.core.data.local.room.insertEntities
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * ListPaymentsDao on table cma_list_payments (one row, the payments as JSON).
 */
public class ListPaymentsDao_Impl(
    private val __db: RoomDatabase,
) : ListPaymentsDao {

    override fun insertListPayments(config: ListPaymentsDataHolder) {
        __db.insertEntities("cma_list_payments", listOf(config))
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_list_payments")
    }

    override fun getAllListPayments(): Flow<List<ListPaymentsDataHolder>> =
        __db.flowList(arrayOf("cma_list_payments"), "SELECT * FROM cma_list_payments", ListPaymentsDataHolder::class.java)

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
