package com.zentano.cma.core.data.local.room

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import com.zentano.cma.core.data.local.model.ClientUsage
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * ClientUsageDao on table cma_client_usage (mac, timeSpent).
 */
public class ClientUsageDao_Impl(
    private val __db: RoomDatabase,
) : ClientUsageDao {

    private val __insertAdapterOfClientUsage = ClientUsageInsertAdapter()

    override fun insertAllClientUsage(pauseStatuses: List<ClientUsage>) {
        performBlocking(__db, false, true) { _connection -> __insertAdapterOfClientUsage.insert(_connection, pauseStatuses) }
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_client_usage")
    }

    override fun getClientUsageCount(): Flow<Int> =
        __db.flowCount(arrayOf("cma_client_usage"), "SELECT COUNT(*) FROM cma_client_usage")

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
