package com.zentano.cma.core.data.local.room

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import com.zentano.cma.core.data.local.model.ClientUsage
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.DeviceWithStatus
import com.zentano.cma.core.data.local.model.NodeDetail
import com.zentano.cma.core.data.local.model.PauseStatus
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * ProfilesDao on table cma_profiles. A ProfileNode joins a profile with the nodes of its pid
 * (cma_nodes), each with its device row (cma_devices), pause rows (cma_pause_status) and time
 * online (cma_client_usage), matched by MAC.
 */
public class ProfilesDao_Impl(
    private val __db: RoomDatabase,
) : ProfilesDao {

    private val __insertAdapterOfProfileItem = ProfilesInsertAdapter()
    private val __updateAdapterOfProfileItem = ProfilesUpdateAdapter()
    private val tables = arrayOf("cma_profiles", "cma_nodes", "cma_devices", "cma_pause_status", "cma_client_usage")

    private fun <T> SQLiteConnection.list(sql: String, cls: Class<T>, vararg args: Any?): List<T> =
        prepare(sql).use { stmt ->
            RoomEntityAccess.bindArgs(stmt, args)
            RoomEntityAccess.readAll(stmt, cls)
        }

    private fun SQLiteConnection.profileNode(profile: ProfileItem): ProfileNode {
        val nodes = list("SELECT * FROM cma_nodes WHERE pid = ? ORDER BY isShown DESC", NodesItem::class.java, profile.pid ?: 0)
        return ProfileNode(profile, nodes.map { node ->
            val device = list("SELECT * FROM cma_devices WHERE mac = ?", DeviceDetail::class.java, node.mac).firstOrNull()
            val pauses = list("SELECT * FROM cma_pause_status WHERE mac = ?", PauseStatus::class.java, node.mac)
            val usage = list("SELECT * FROM cma_client_usage WHERE mac = ?", ClientUsage::class.java, node.mac).firstOrNull()
            NodeDetail(node, device?.let { DeviceWithStatus(it, pauses, usage) }, usage)
        })
    }

    override fun getProfilesListSize(): Flow<Int> =
        __db.flowCount(arrayOf("cma_profiles"), "SELECT COUNT(*) FROM cma_profiles")

    override fun getAllProfiles(): List<ProfileItem> =
        __db.queryList("SELECT * FROM cma_profiles ORDER BY masterBit DESC, profile ASC", ProfileItem::class.java)

    override fun getProfileWithNode(): Flow<List<ProfileNode>> =
        createFlow(__db, true, tables) { _connection ->
            _connection.list("SELECT * FROM cma_profiles ORDER BY masterBit DESC, profile ASC", ProfileItem::class.java)
                .map { _connection.profileNode(it) }
        }

    override fun getProfileById(pid: Int): ProfileItem? =
        __db.queryOne("SELECT * FROM cma_profiles WHERE pid = ?", ProfileItem::class.java, pid)

    override fun getProfileDetailById(pid: Int): Flow<ProfileNode?> =
        createFlow(__db, true, tables) { _connection ->
            _connection.list("SELECT * FROM cma_profiles WHERE pid = ?", ProfileItem::class.java, pid)
                .firstOrNull()?.let { _connection.profileNode(it) }
        }

    override fun insertAllProfile(profiles: List<ProfileItem>) {
        performBlocking(__db, false, true) { _connection -> __insertAdapterOfProfileItem.insert(_connection, profiles) }
    }

    override fun deleteByPid(pid: Int) {
        __db.execute("DELETE FROM cma_profiles WHERE pid = ?", pid)
    }

    override fun updateProfile(profileItem: ProfileItem): Int =
        performBlocking(__db, false, true) { _connection -> __updateAdapterOfProfileItem.handle(_connection, profileItem) }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_profiles")
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
