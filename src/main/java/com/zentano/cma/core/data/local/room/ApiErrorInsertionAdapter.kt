/*
 * Writes one ApiError into cma_api_error with INSERT OR REPLACE, binding apiName, lastFailed and
 * apiStatus to placeholders 1 to 3 in column order.
 */
package com.zentano.cma.core.data.local.room

import androidx.sqlite.SQLiteStatement

import androidx.room.EntityInsertAdapter

import com.zentano.cma.core.data.local.model.ApiError

class ApiErrorInsertionAdapter : EntityInsertAdapter<ApiError>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `cma_api_error` (`apiName`,`lastFailed`,`apiStatus`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: ApiError) {
    statement.bindText(1, entity.apiName)
    // lastFailed is bound as an integer, and no field has a null branch.
    statement.bindLong(2, entity.lastFailed)
    statement.bindText(3, entity.apiStatus)
  }
}
