package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import com.zentano.cma.core.data.local.model.maui.listbillpay.AccountsItem
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowList
import com.zentano.cma.core.data.local.room.insertEntities
import com.zentano.cma.core.data.local.room.queryColumn
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * BillPayAccountDao on table cma_list_bill_accounts.
 */
public class BillPayAccountDao_Impl(
    private val __db: RoomDatabase,
) : BillPayAccountDao {

    override fun insertAllBillPayAccounts(config: List<AccountsItem>) {
        __db.insertEntities("cma_list_bill_accounts", config)
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_list_bill_accounts")
    }

    override fun getAllBillAccounts(): Flow<List<AccountsItem>> =
        __db.flowList(arrayOf("cma_list_bill_accounts"), "SELECT * FROM cma_list_bill_accounts", AccountsItem::class.java)

    override fun getBillAccountName(): String? =
        __db.queryColumn("SELECT name FROM cma_list_bill_accounts", String::class.java).firstOrNull()

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
