package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import com.zentano.cma.core.data.local.model.maui.update_bill_communication_preference.UpdateBCPDataHolder
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowList
import com.zentano.cma.core.data.local.room.insertEntities
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * UpdateBCPDao on table cma_update_bc_pref (one row, the preference update as JSON).
 */
public class UpdateBCPDao_Impl(
    private val __db: RoomDatabase,
) : UpdateBCPDao {

    override fun getAllUpdateBCP(): Flow<List<UpdateBCPDataHolder>> =
        __db.flowList(arrayOf("cma_update_bc_pref"), "SELECT * FROM cma_update_bc_pref", UpdateBCPDataHolder::class.java)

    override fun insertAllUpdateBCP(config: UpdateBCPDataHolder?) {
        __db.insertEntities("cma_update_bc_pref", listOf(config))
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_update_bc_pref")
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
