/*
 * Turns one AlertsItem into the parameters of an insert-or-replace into cma_alerts, so a row whose
 * key already exists is overwritten rather than rejected. Each placeholder index in the query
 * pairs with one bind call below, in the same column order, so adding or moving a column means
 * changing both together.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.zentano.cma.core.data.local.model.maui.listbillpay.AlertsItem

internal class AlertsInsertAdapter : EntityInsertAdapter<AlertsItem>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `cma_alerts` (`name`,`description`,`title`,`priorityLevel`,`actionLabel`,`actionLink`,`accessLevel`,`isPublished`) VALUES (?,?,?,?,?,?,?,?)"

  /**
   * name is bound as text with no null check; every later field is checked first and written as
   * SQL NULL when absent.
   */
  protected override fun bind(statement: SQLiteStatement, entity: AlertsItem) {
    statement.bindText(1, entity.name)
    val _tmpDescription: String? = entity.description
    if (_tmpDescription == null) {
      statement.bindNull(2)
    } else {
      statement.bindText(2, _tmpDescription)
    }
    val _tmpTitle: String? = entity.title
    if (_tmpTitle == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpTitle)
    }
    val _tmpPriorityLevel: String? = entity.priorityLevel
    if (_tmpPriorityLevel == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpPriorityLevel)
    }
    val _tmpActionLabel: String? = entity.actionLabel
    if (_tmpActionLabel == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpActionLabel)
    }
    val _tmpActionLink: String? = entity.actionLink
    if (_tmpActionLink == null) {
      statement.bindNull(6)
    } else {
      statement.bindText(6, _tmpActionLink)
    }
    val _tmpAccessLevel: String? = entity.accessLevel
    if (_tmpAccessLevel == null) {
      statement.bindNull(7)
    } else {
      statement.bindText(7, _tmpAccessLevel)
    }
    // SQLite has no boolean type, so isPublished becomes an integer: true gives 1, false gives 0
    // and null stays NULL; for example isPublished = false ends as bindLong(8, 0).
    val _tmp: Int?
    val _tmpIsPublished: Boolean? = entity.isPublished
    if (_tmpIsPublished == null) {
      _tmp = null
    } else {
      _tmp = if (_tmpIsPublished) 1 else 0
    }
    if (_tmp == null) {
      statement.bindNull(8)
    } else {
      statement.bindLong(8, _tmp.toLong())
    }
  }
}
