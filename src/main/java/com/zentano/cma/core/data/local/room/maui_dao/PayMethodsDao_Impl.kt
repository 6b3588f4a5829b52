package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowList
import com.zentano.cma.core.data.local.room.insertEntities
import com.zentano.cma.core.data.local.room.queryColumn
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * PayMethodsDao on table cma_paymethods; a pay method's nickname is its displayName.
 */
public class PayMethodsDao_Impl(
    private val __db: RoomDatabase,
) : PayMethodsDao {

    override fun getAllPayMethods(): Flow<List<PayMethodsDataHolder>> =
        __db.flowList(arrayOf("cma_paymethods"), "SELECT * FROM cma_paymethods", PayMethodsDataHolder::class.java)

    override fun insertAllPayMethods(config: List<PayMethodsDataHolder>) {
        __db.insertEntities("cma_paymethods", config)
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_paymethods")
    }

    override fun getAllNickName(name: String): List<String> =
        __db.queryColumn("SELECT DISTINCT displayName FROM cma_paymethods WHERE displayName LIKE ?", String::class.java, name)
            .filterNotNull()

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
