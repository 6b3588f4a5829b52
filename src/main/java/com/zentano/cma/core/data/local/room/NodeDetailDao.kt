/*
 * Room data access for the cma_nodes table, built like the device DAO. Bulk inserts replace on
 * conflict, reads come as plain values or as Flows, and UPDATEs return affected row counts. Full
 * listings sort by isShown descending, so rows stored as 1 come before 0. clearAndInsert runs
 * deleteAll and then insertAllNodes in one transaction.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction
import androidx.room.Update
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import com.zentano.cma.core.data.local.model.NodeWithProfile
import kotlinx.coroutines.flow.Flow

@Dao
interface NodeDetailDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllNodes(nodes: List<NodesItem>)

    /**
     * Room trims SELECT * to the columns NodesItem maps, so extra table columns are not read.
     */
    @Transaction
    @RewriteQueriesToDropUnusedColumns
    @Query("SELECT * FROM cma_nodes ORDER BY isShown DESC")
    fun getAllNodes(): List<NodesItem>

    /**
     * Returns null when no node has this mac.
     */
    @Query("SELECT * FROM cma_nodes where mac= :mac")
    fun getNodesByMAC(mac: String): NodesItem?

    @Query("SELECT * FROM cma_nodes where pid= :pid")
    fun getNodesByPid(pid: Int): List<NodesItem>?

    @Transaction
    @RewriteQueriesToDropUnusedColumns
    @Query("SELECT * FROM cma_nodes ORDER BY isShown DESC")
    fun getAllNodesAsFlow(): Flow<List<NodesItem>>

    /**
     * A null mac binds NULL, which matches no row, so the call returns 0.
     */
    @Query("UPDATE cma_nodes SET profile=:profile, pid=:pid WHERE mac=:mac")
    fun updateNodeProfile(profile: String, pid: Int, mac: String?): Int

    /**
     * Profile is cleared only if it currently equals the given value, and pid is written only in
     * that case.
     */
    @Query("UPDATE cma_nodes SET profile='', pid= :pid WHERE profile= :profile AND mac=:mac")
    fun updateNodeProfileByMac(pid: Int, profile: String, mac:String): Int

    /**
     * deviceType is written to nodeType, and null arguments write NULL.
     */
    @Query("UPDATE cma_nodes SET friendlyname=:friendlyName, cmaCategory=:deviceCategory, nodeType=:deviceType WHERE mac=:mac")
    fun updateDeviceType(friendlyName: String?, deviceCategory: String?, deviceType: String?, mac: String?): Int

    /**
     * Empties profile for all nodes with this pid, leaving pid unchanged.
     */
    @Query("UPDATE cma_nodes SET profile='' WHERE pid=:pid")
    fun clearNodeProfileByPid(pid: Int): Int


    @Transaction
    @Query("select * from cma_nodes Where mac= :mac")
    fun getNodeWithProfileByMAC(mac: String): Flow<NodeWithProfile>

    /**
     * Updates the row matching the item's primary key and returns how many rows changed, or 0 if
     * none.
     */
    @Update
    fun updateNodes(nodesItem: NodesItem): Int

    // Replaces the whole node table with the given list.
    @Transaction
    fun clearAndInsert(nodes: List<NodesItem>) {
        // The delete must come before the insert so that nodes missing from the new list are gone
        // afterward; the transaction commits both together.
        deleteAll()
        insertAllNodes(nodes)
    }

    @Query("DELETE FROM cma_nodes")
    fun deleteAll()
}
