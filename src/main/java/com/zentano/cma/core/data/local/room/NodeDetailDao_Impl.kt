package com.zentano.cma.core.data.local.room

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performBlocking
import com.zentano.cma.core.data.local.model.NodeWithProfile
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlin.reflect.KClass

/**
 * NodeDetailDao on table cma_nodes.
 */
public class NodeDetailDao_Impl(
    private val __db: RoomDatabase,
) : NodeDetailDao {

    private val __insertAdapterOfNodesItem = NodeDetailInsertionAdapter()
    private val __updateAdapterOfNodesItem = NodeDetailUpdateAdapter()

    override fun insertAllNodes(nodes: List<NodesItem>) {
        performBlocking(__db, false, true) { _connection -> __insertAdapterOfNodesItem.insert(_connection, nodes) }
    }

    override fun getAllNodes(): List<NodesItem> =
        __db.queryList("SELECT * FROM cma_nodes ORDER BY isShown DESC", NodesItem::class.java)

    override fun getNodesByMAC(mac: String): NodesItem? =
        __db.queryOne("SELECT * FROM cma_nodes WHERE mac = ?", NodesItem::class.java, mac)

    override fun getNodesByPid(pid: Int): List<NodesItem>? =
        __db.queryList("SELECT * FROM cma_nodes WHERE pid = ?", NodesItem::class.java, pid)

    override fun getAllNodesAsFlow(): Flow<List<NodesItem>> =
        __db.flowList(arrayOf("cma_nodes"), "SELECT * FROM cma_nodes ORDER BY isShown DESC", NodesItem::class.java)

    override fun updateNodeProfile(profile: String, pid: Int, mac: String?): Int =
        __db.execute("UPDATE cma_nodes SET profile = ?, pid = ? WHERE mac = ?", profile, pid, mac)

    override fun updateNodeProfileByMac(pid: Int, profile: String, mac: String): Int =
        __db.execute("UPDATE cma_nodes SET profile = '', pid = ? WHERE profile = ? AND mac = ?", pid, profile, mac)

    override fun updateDeviceType(friendlyName: String?, deviceCategory: String?, deviceType: String?, mac: String?): Int =
        __db.execute("UPDATE cma_nodes SET friendlyname = ?, cmaCategory = ?, nodeType = ? WHERE mac = ?", friendlyName, deviceCategory, deviceType, mac)

    override fun clearNodeProfileByPid(pid: Int): Int =
        __db.execute("UPDATE cma_nodes SET profile = '' WHERE pid = ?", pid)

    /** The node with this MAC and the profile of its pid (cma_profiles), null when none has that pid. */
    override fun getNodeWithProfileByMAC(mac: String): Flow<NodeWithProfile> =
        createFlow(__db, true, arrayOf("cma_nodes", "cma_profiles")) { _connection ->
            _connection.prepare("SELECT * FROM cma_nodes WHERE mac = ?").use { stmt ->
                RoomEntityAccess.bindArgs(stmt, arrayOf(mac))
                RoomEntityAccess.readAll(stmt, NodesItem::class.java).firstOrNull()
            }?.let { node ->
                val profile = _connection.prepare("SELECT * FROM cma_profiles WHERE pid = ?").use { stmt ->
                    RoomEntityAccess.bindArgs(stmt, arrayOf(node.pid))
                    RoomEntityAccess.readAll(stmt, ProfileItem::class.java).firstOrNull()
                }
                NodeWithProfile(node, profile)
            }
        }.filterNotNull()

    override fun updateNodes(nodesItem: NodesItem): Int =
        performBlocking(__db, false, true) { _connection -> __updateAdapterOfNodesItem.handle(_connection, nodesItem) }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_nodes")
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
