package com.zentano.cma.core.data.local.room

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import com.zentano.cma.core.data.local.model.ApiError
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * ApiErrorDao on table cma_api_error (apiName, lastFailed, apiStatus).
 */
public class ApiErrorDao_Impl(
    private val __db: RoomDatabase,
) : ApiErrorDao {

    private val __insertAdapterOfApiError = ApiErrorInsertionAdapter()

    override fun getApiError(apiName: String): Flow<List<ApiError>> =
        __db.flowList(arrayOf("cma_api_error"), "SELECT * FROM cma_api_error WHERE apiName = ? LIMIT 1", ApiError::class.java, apiName)

    override fun getApiStatus(apiName: String, status: String): Flow<List<ApiError>> =
        __db.flowList(arrayOf("cma_api_error"), "SELECT * FROM cma_api_error WHERE apiName = ? AND apiStatus = ? LIMIT 1", ApiError::class.java, apiName, status)

    override fun insertAllApiError(apiErrors: List<ApiError>) {
        performBlocking(__db, false, true) { _connection -> __insertAdapterOfApiError.insert(_connection, apiErrors) }
    }

    override fun insertApiError(apiError: ApiError) {
        performBlocking(__db, false, true) { _connection -> __insertAdapterOfApiError.insert(_connection, apiError) }
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_api_error")
    }

    override fun clearApiError(apiName: String) {
        __db.execute("DELETE FROM cma_api_error WHERE apiName = ?", apiName)
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
