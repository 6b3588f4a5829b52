/*
 * Implements SuppressMacDao over the cma_suppress_mac table. Rows map to SuppressMacHolder through
 * extenderSuppressMac and the nullable extenderSuppressLastChecked. Inserts, deletes and one-shot
 * reads run blocking through performBlocking on the constructor's database.
 * getAllSuppressMacRecords instead returns a Flow built by createFlow: its query runs when the
 * Flow is collected and again after changes to cma_suppress_mac. As a result, inserts and deletes
 * made through this class send a fresh list to active collectors. Every prepared statement is
 * closed in a finally block.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.zentano.cma.core.data.local.model.SuppressMacHolder
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class SuppressMacDao_Impl(
  __db: RoomDatabase,
) : SuppressMacDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSuppressMacHolder: EntityInsertAdapter<SuppressMacHolder>

  init {
    this.__db = __db
    this.__insertAdapterOfSuppressMacHolder = object : EntityInsertAdapter<SuppressMacHolder>() {
      // INSERT OR REPLACE makes a clash on a uniqueness constraint overwrite the stored row, for
      // example the stored last-checked value for the same MAC, instead of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cma_suppress_mac` (`extenderSuppressMac`,`extenderSuppressLastChecked`) VALUES (?,?)"

      // Position 1 takes the MAC and position 2 the last-checked text. A null last-checked value
      // is bound as NULL.
      protected override fun bind(statement: SQLiteStatement, entity: SuppressMacHolder) {
        statement.bindText(1, entity.extenderSuppressMac)
        val _value: String? = entity.extenderSuppressLastChecked
        if (_value == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _value)
        }
      }
    }
  }

  public override fun insertSuppressMacRecord(suppressMac: SuppressMacHolder): Unit {
    // Runs as a write inside a transaction and blocks until the single row is stored.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfSuppressMacHolder.insert(_connection, suppressMac)
    }
  }

  public override fun getAllSuppressMacRecords(): Flow<List<SuppressMacHolder>> {
    val _sql: String = "SELECT * FROM cma_suppress_mac"
    // The false flag means no transaction. The array lists the tables whose changes rerun this
    // block. Nothing is queried until the Flow is collected.
    return createFlow(__db, false, arrayOf("cma_suppress_mac")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name because SELECT * returns them in table order. A missing column
        // throws.
        val _columnIndexOfExtenderSuppressMac: Int = getColumnIndexOrThrow(_stmt,
            "extenderSuppressMac")
        val _columnIndexOfExtenderSuppressLastChecked: Int = getColumnIndexOrThrow(_stmt,
            "extenderSuppressLastChecked")
        val _result: MutableList<SuppressMacHolder> = mutableListOf<SuppressMacHolder>()
        while (_stmt.step()) {
          val _item: SuppressMacHolder
          val _tmpExtenderSuppressMac: String
          _tmpExtenderSuppressMac = _stmt.getText(_columnIndexOfExtenderSuppressMac)
          val _tmpExtenderSuppressLastChecked: String?
          if (_stmt.isNull(_columnIndexOfExtenderSuppressLastChecked)) {
            _tmpExtenderSuppressLastChecked = null
          } else {
            _tmpExtenderSuppressLastChecked = _stmt.getText(_columnIndexOfExtenderSuppressLastChecked)
          }
          _item = SuppressMacHolder(_tmpExtenderSuppressMac,_tmpExtenderSuppressLastChecked)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getLastCheckInSuppressByMac(mac: String): String? {
    val _sql: String =
        "SELECT extenderSuppressLastChecked FROM cma_suppress_mac where extenderSuppressMac = ? LIMIT 1"
    // With LIMIT 1, at most one row is read.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mac)
        // null comes back both when no row has this MAC and when the stored last-checked value is
        // NULL.
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getOnlySuppressMacList(): List<String> {
    val _sql: String = "SELECT extenderSuppressMac FROM cma_suppress_mac"
    // Returns only the MAC column, one entry per row. An empty table gives an empty list.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<String> = mutableListOf<String>()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteAllSuppressMacRecords(): Unit {
    val _sql: String = "DELETE from cma_suppress_mac"
    // A single step() runs the DELETE inside a write transaction. No count of removed rows is
    // returned.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteSuppressMacRecord(mac: String): Unit {
    val _sql: String = "DELETE from cma_suppress_mac where extenderSuppressMac = ?"
    // A MAC that matches no row deletes nothing and does not throw.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, mac)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list because both columns are plain String values, so no type converters are
   * needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
