/*
 * Stores and reads one boolean refresh flag per API name in the Room table cma_api_refresh_status.
 * Writes go through one reusable INSERT OR REPLACE adapter, so a row that conflicts on a unique
 * key is overwritten instead of failing. Reads come back as a Flow that re-runs its query whenever
 * that table changes. Deletes remove every row for a name. Booleans are kept as integers and read
 * back as nonzero means true.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking

import androidx.sqlite.SQLiteStatement

import com.zentano.cma.core.data.local.model.ApiRefreshStatus

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ApiRefreshStatusDao_Impl(
  private val __db: RoomDatabase,
) : ApiRefreshStatusDao {
  /**
   * Built once per DAO instance and reused for every insertApiRefreshStatus call.
   */
  private val __insertAdapterOfApiRefreshStatus: EntityInsertAdapter<ApiRefreshStatus> = object : EntityInsertAdapter<ApiRefreshStatus>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `cma_api_refresh_status` (`apiName`,`apiShouldRefresh`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ApiRefreshStatus) {
      statement.bindText(1, entity.apiName)
      // SQLite has no boolean type, so true is stored as 1 and false as 0.
      val _tmp: Int = if (entity.apiShouldRefresh) 1 else 0
      statement.bindLong(2, _tmp.toLong())
    }
  }

  /**
   * Blocks the caller and runs as a write inside a transaction.
   */
  public override fun insertApiRefreshStatus(apiRefreshStatus: ApiRefreshStatus): Unit =
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfApiRefreshStatus.insert(_connection, apiRefreshStatus)
    }

  /**
   * Returns a list, so a name with no row yields an empty list rather than null.
   */
  public override fun getApiRefreshStatus(apiName: String): Flow<List<ApiRefreshStatus>> {
    val _sql: String = "SELECT * FROM cma_api_refresh_status where apiName = ?"
    return createFlow(__db, false, arrayOf("cma_api_refresh_status")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, apiName)
        val _columnIndexOfApiName: Int = getColumnIndexOrThrow(_stmt, "apiName")
        val _columnIndexOfApiShouldRefresh: Int = getColumnIndexOrThrow(_stmt, "apiShouldRefresh")
        val _result: MutableList<ApiRefreshStatus> = mutableListOf()
        while (_stmt.step()) {
          val _item: ApiRefreshStatus
          val _tmpApiName: String
          _tmpApiName = _stmt.getText(_columnIndexOfApiName)
          val _tmpApiShouldRefresh: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfApiShouldRefresh).toInt()
          // A stored 1 becomes true and a stored 0 becomes false. Any other nonzero value also
          // reads as true.
          _tmpApiShouldRefresh = _tmp != 0
          _item = ApiRefreshStatus(
            apiName = _tmpApiName,
            apiShouldRefresh = _tmpApiShouldRefresh,
          )
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally frees the statement even when a column lookup throws.
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row with this name; a name with no row changes nothing.
   */
  public override fun clearApiRefreshStatus(apiName: String): Unit {
    val _sql: String = "DELETE FROM cma_api_refresh_status where apiName = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, apiName)
        // A single step is enough because DELETE returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
