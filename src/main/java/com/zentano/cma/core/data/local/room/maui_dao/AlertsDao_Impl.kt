package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import com.zentano.cma.core.data.local.model.maui.listbillpay.AlertsItem
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowList
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * AlertsDao on table cma_alerts.
 */
public class AlertsDao_Impl(
    private val __db: RoomDatabase,
) : AlertsDao {

    private val __insertAdapterOfAlertsItem = AlertsInsertAdapter()

    override fun insertAllAlerts(config: List<AlertsItem>) {
        performBlocking(__db, false, true) { _connection -> __insertAdapterOfAlertsItem.insert(_connection, config) }
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_alerts")
    }

    override fun getAlerts(): Flow<List<AlertsItem>> =
        __db.flowList(arrayOf("cma_alerts"), "SELECT * FROM cma_alerts ORDER BY name", AlertsItem::class.java)

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
