package com.zentano.cma.core.data.local.room

import androidx.room.RoomDatabase
import com.zentano.cma.feature_appoinment.domain.model.DatesItem
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * AvailableSlotsDao on table cma_available_slots (datesId, name, date, slots as JSON).
 */
public class AvailableSlotsDao_Impl(
    private val __db: RoomDatabase,
) : AvailableSlotsDao {

    override fun insertAvailableSlots(datesItem: List<DatesItem>) {
        __db.insertEntities("cma_available_slots", datesItem)
    }

    override fun deleteAllAvailableSlots() {
        __db.execute("DELETE FROM cma_available_slots")
    }

    override fun getAvailableSlots(name: String): Flow<List<DatesItem>> =
        __db.flowList(arrayOf("cma_available_slots"), "SELECT * FROM cma_available_slots WHERE name = ?", DatesItem::class.java, name)

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
