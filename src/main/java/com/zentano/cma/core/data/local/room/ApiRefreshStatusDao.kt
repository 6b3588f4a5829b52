/*
 * Room DAO for cma_api_refresh_status, keyed by apiName. getApiRefreshStatus emits the matching
 * rows as a Flow, or an empty list when there are none. Inserts replace on key conflict, and
 * clearApiRefreshStatus deletes every row for that apiName.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentano.cma.core.data.local.model.ApiRefreshStatus

import kotlinx.coroutines.flow.Flow

@Dao
interface ApiRefreshStatusDao {
    @Query("SELECT * FROM cma_api_refresh_status where apiName = :apiName")
    fun getApiRefreshStatus(apiName: String) : Flow<List<ApiRefreshStatus>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertApiRefreshStatus(apiRefreshStatus: ApiRefreshStatus)

    @Query("DELETE FROM cma_api_refresh_status where apiName = :apiName")
    fun clearApiRefreshStatus(apiName: String)

}
