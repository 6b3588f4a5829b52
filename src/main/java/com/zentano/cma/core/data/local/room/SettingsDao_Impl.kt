/*
 * Implements SettingsDao over the cma_settings table. Writes go through a single insert adapter
 * that upserts each SettingItem. Reads prepare SELECT statements and build SettingItem objects
 * from columns found by name. Every call runs through performBlocking on the database given to the
 * constructor, so it blocks the calling thread until the work is finished. A null value is stored
 * as SQL NULL and read back as null.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.zentano.cma.core.data.local.model.SettingItem
import kotlin.reflect.KClass

@Suppress("NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName")
public class SettingsDao_Impl(
  __db: RoomDatabase,
) : SettingsDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSettingItem: EntityInsertAdapter<SettingItem>

  init {
    this.__db = __db
    // The adapter's statement is INSERT OR REPLACE, so a row that breaks a uniqueness constraint
    // replaces the stored row instead of throwing.
    this.__insertAdapterOfSettingItem = object : EntityInsertAdapter<SettingItem>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cma_settings` (`settingKey`,`value`) VALUES (?,?)"

      // Bind positions 1 and 2 follow the column order in createQuery. A null value is bound with
      // bindNull so that it is kept as NULL, not as text.
      protected override fun bind(statement: SQLiteStatement, entity: SettingItem) {
        statement.bindText(1, entity.settingKey)
        val _value: String? = entity.value
        if (_value == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _value)
        }
      }
    }
  }

  public override fun setSetting(setting: List<SettingItem>): Unit {
    // The flags mean not read-only and inside a transaction, so the whole list is written as one
    // unit. An empty list runs no inserts.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfSettingItem.insert(_connection, setting)
    }
  }

  public override fun getAllSettings(): List<SettingItem> {
    val _sql: String = "SELECT * FROM cma_settings"
    // Runs as read-only with no transaction. An empty table gives an empty list, not null.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name because SELECT * returns them in table order.
        // getColumnIndexOrThrow throws if either column is missing from the result.
        val _columnIndexOfSettingKey: Int = getColumnIndexOrThrow(_stmt, "settingKey")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _result: MutableList<SettingItem> = mutableListOf<SettingItem>()
        while (_stmt.step()) {
          val _item: SettingItem
          val _tmpSettingKey: String
          _tmpSettingKey = _stmt.getText(_columnIndexOfSettingKey)
          val _tmpValue: String?
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue)
          }
          _item = SettingItem(_tmpSettingKey,_tmpValue)
          _result.add(_item)
        }
        _result
      } finally {
        // The finally block closes the statement even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public override fun getSettingByKey(key: String): SettingItem? {
    val _sql: String = "SELECT * FROM cma_settings where settingKey = ?"
    // Only the first matching row is read through a single step(). No match yields null.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The key is bound as text at position 1, the only placeholder in the query.
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfSettingKey: Int = getColumnIndexOrThrow(_stmt, "settingKey")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _result: SettingItem?
        if (_stmt.step()) {
          val _tmpSettingKey: String
          _tmpSettingKey = _stmt.getText(_columnIndexOfSettingKey)
          val _tmpValue: String?
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue)
          }
          _result = SettingItem(_tmpSettingKey,_tmpValue)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list because both columns map straight to String, so no type converters are
   * needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
