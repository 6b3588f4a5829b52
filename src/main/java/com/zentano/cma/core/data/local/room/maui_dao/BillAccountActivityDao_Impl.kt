package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivityDataHolder
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowList
import com.zentano.cma.core.data.local.room.insertEntities
import com.zentano.cma.core.data.local.room.queryList
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * BillAccountActivityDao on table cma_bill_account_activity (one row, the activity as JSON).
 */
public class BillAccountActivityDao_Impl(
    private val __db: RoomDatabase,
) : BillAccountActivityDao {

    override fun insertAllBillPayAccountActivity(config: BillAccountActivityDataHolder) {
        __db.insertEntities("cma_bill_account_activity", listOf(config))
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_bill_account_activity")
    }

    override fun getAllBillAccountActivity(): Flow<List<BillAccountActivityDataHolder>> =
        __db.flowList(arrayOf("cma_bill_account_activity"), "SELECT * FROM cma_bill_account_activity", BillAccountActivityDataHolder::class.java)

    override fun getBillAccountActivityList(): List<BillAccountActivityDataHolder> =
        __db.queryList("SELECT * FROM cma_bill_account_activity", BillAccountActivityDataHolder::class.java)

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
