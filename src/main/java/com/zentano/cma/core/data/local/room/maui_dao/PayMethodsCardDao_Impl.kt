package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCardDataHolder
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowList
import com.zentano.cma.core.data.local.room.insertEntities
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * PayMethodsCardDao on table cma_pay_methods_card (one row, the card as JSON).
 */
public class PayMethodsCardDao_Impl(
    private val __db: RoomDatabase,
) : PayMethodsCardDao {

    override fun insertAllPayMethodsCard(config: PayMethodsCardDataHolder) {
        __db.insertEntities("cma_pay_methods_card", listOf(config))
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_pay_methods_card")
    }

    override fun getAllPayMethodsCard(): Flow<List<PayMethodsCardDataHolder>> =
        __db.flowList(arrayOf("cma_pay_methods_card"), "SELECT * FROM cma_pay_methods_card", PayMethodsCardDataHolder::class.java)

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
