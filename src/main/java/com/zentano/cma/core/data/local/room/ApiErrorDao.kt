/*
 * Room DAO over cma_api_error. Reads return Flows of lists filtered by apiName, inserts replace
 * rows that clash on key, and deletes clear one api or the whole table.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.ApiError

import kotlinx.coroutines.flow.Flow

@Dao
interface ApiErrorDao {

    /**
     * LIMIT 1 returns at most one error even if several rows share this apiName; an api never
     * recorded gives an empty list.
     */
    @Query("SELECT * FROM cma_api_error where apiName = :apiName LIMIT 1")
    fun getApiError(apiName: String) : Flow<List<ApiError>>

    /**
     * Same LIMIT 1 behaviour as getApiError, but apiStatus must also equal status.
     */
    @Query("SELECT * FROM cma_api_error where apiName = :apiName and apiStatus = :status LIMIT 1")
    fun getApiStatus(apiName: String, status: String) : Flow<List<ApiError>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllApiError(apiErrors: List<ApiError>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertApiError(apiError: ApiError)

    @Query("DELETE FROM cma_api_error")
    fun deleteAll()

    @Transaction
    fun clearAndInsert(clientUsages: List<ApiError>) {
        deleteAll()
        insertAllApiError(clientUsages)
    }

    @Query("DELETE FROM cma_api_error where apiName = :apiName")
    fun clearApiError(apiName: String)
}
