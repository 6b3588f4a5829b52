/*
 * Declares reads, replace-inserts, deletes and in-place updates on the cma_router_detail table,
 * selecting rows by fixed text values of deviceType, status, deviceLevel and isPrimary, or by
 * deviceMac. The Flow-returning queries emit again when the table changes, and the others return
 * one result at call time. The delete and update queries return the number of affected rows.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.NetworkPoint
import com.zentano.cma.core.data.local.model.RouterDetail
import kotlinx.coroutines.flow.Flow

@Dao
interface RouterDetailDao {

    /**
     * A device whose key matches a stored row replaces that row instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRouter(router: RouterDetail)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllRouter(config: List<RouterDetail>)

    /**
     * Matches both 'ROUTER' and 'NODE' rows, but a nullable single result maps only the first row
     * returned, so which device comes back depends on row order.
     */
    @Transaction
    @Query("select * from cma_router_detail where deviceType = 'ROUTER' OR deviceType = 'NODE'")
    fun getGateway(): Flow<NetworkPoint?>

    /**
     * Only a row with isPrimary 'Yes' and deviceType 'ROUTER' qualifies; the result is null when
     * there is none.
     */
    @Transaction
    @Query("select * from cma_router_detail where isPrimary = 'Yes' AND deviceType = 'ROUTER'")
    fun getGatewayDetail(): RouterDetail?

    @Transaction
    @Query("select * from cma_router_detail where deviceType = 'NODE'")
    fun getExtenders(): Flow<List<NetworkPoint>>

    /**
     * Unlike getExtenders, this also requires status 'Online' and returns plain RouterDetail rows.
     */
    @Transaction
    @Query("select * from cma_router_detail where status = 'Online' AND deviceType = 'NODE'")
    fun getOnlineExtenders(): Flow<List<RouterDetail>>

    /**
     * Because of the OR, the result includes every 'primary' row of any type plus every 'AP' row.
     */
    @Transaction
    @Query("select * from cma_router_detail where deviceLevel = 'primary' OR deviceType = 'AP'")
    fun getAllRouters(): Flow<List<RouterDetail>>

    /**
     * Requires status 'Offline' together with deviceLevel 'primary'; rows with any other status
     * text are left out.
     */
    @Query("select * from cma_router_detail where status = 'Offline' AND deviceLevel = 'primary'")
    fun getOfflineRouters(): Flow<List<RouterDetail>>

    /**
     * This is the Flow counterpart of getRouterDataByMac and returns the NetworkPoint view. It
     * emits null while no row has that deviceMac.
     */
    @Transaction
    @Query("select * from cma_router_detail where deviceMac = :mac")
    fun getRouterByMac(mac: String): Flow<NetworkPoint?>

    @Transaction
    @Query("select * from cma_router_detail where deviceMac = :mac")
    fun getRouterDataByMac(mac: String): RouterDetail?

    @Query("select * from cma_router_detail where deviceType = :deviceType")
    fun getRouterByDeviceType(deviceType: String): List<RouterDetail>?

    @Query("delete from cma_router_detail")
    fun deleteRouters()

    /**
     * Returns how many rows were removed, which is 0 when no row had that deviceType.
     */
    @Query("delete from cma_router_detail where deviceType = :deviceType")
    fun deleteByDeviceType(deviceType: String): Int?

    @Query("DELETE FROM cma_router_detail where deviceType = 'AP' AND deviceMac = :deviceMac")
    fun deleteRouterInSuppressList(deviceMac: String): Int?

    @Query("UPDATE cma_router_detail SET deviceMac = :deviceSerial where isPrimary = 'Yes' AND deviceMac = :mac")
    fun updateRouterMac(deviceSerial: String, mac: String): Int?

    @Query("UPDATE cma_router_detail SET deviceName = :friendlyName where isPrimary = 'Yes' AND deviceMac = :mac")
    fun updateFriendlyName(friendlyName: String, mac: String): Int?
}
