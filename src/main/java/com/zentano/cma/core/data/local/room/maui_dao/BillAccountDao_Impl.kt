package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountDataHolder
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowList
import com.zentano.cma.core.data.local.room.insertEntities
import com.zentano.cma.core.data.local.room.queryList
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * BillAccountDao on table cma_get_bill_accounts (one row, the bill account as JSON).
 */
public class BillAccountDao_Impl(
    private val __db: RoomDatabase,
) : BillAccountDao {

    override fun insertAllBillAccounts(config: BillAccountDataHolder) {
        __db.insertEntities("cma_get_bill_accounts", listOf(config))
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_get_bill_accounts")
    }

    override fun getAllBillAccounts(): Flow<List<BillAccountDataHolder>> =
        __db.flowList(arrayOf("cma_get_bill_accounts"), "SELECT * FROM cma_get_bill_accounts", BillAccountDataHolder::class.java)

    override fun getBillAccountsList(): List<BillAccountDataHolder> =
        __db.queryList("SELECT * FROM cma_get_bill_accounts", BillAccountDataHolder::class.java)

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
