/*
 * Implements ConfigDao over the cma_config table, which pairs each configKey with a nullable text
 * value. setConfig writes a whole list through one reused INSERT OR REPLACE adapter inside a write
 * transaction. Both reads run synchronously on read-only connections. Each read maps rows to
 * ConfigItem and keeps SQL NULL as a null value. Nothing here returns a Flow, so callers get a
 * snapshot and must query again to see later changes.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking

import androidx.sqlite.SQLiteStatement

import com.zentano.cma.core.data.local.model.ConfigItem

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ConfigDao_Impl(
  private val __db: RoomDatabase,
) : ConfigDao {
  private val __insertAdapterOfConfigItem: EntityInsertAdapter<ConfigItem> = object : EntityInsertAdapter<ConfigItem>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `cma_config` (`configKey`,`value`) VALUES (?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ConfigItem) {
      statement.bindText(1, entity.configKey)
      val _tmpValue: String? = entity.value
      // bindText needs a non-null String, so a null value is bound as SQL NULL instead.
      if (_tmpValue == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpValue)
      }
    }
  }

  public override fun setConfig(config: List<ConfigItem>) {
    // The adapter inserts each item in turn inside one transaction. An empty list writes nothing,
    // and a conflicting key replaces the existing row.
    performBlocking(__db, false, true) { _connection ->
        __insertAdapterOfConfigItem.insert(_connection, config)
    }
  }

  public override fun getAllConfig(): List<ConfigItem> {
    val _sql: String = "SELECT * FROM cma_config"
    // Runs as a read-only call without a transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfConfigKey: Int = getColumnIndexOrThrow(_stmt, "configKey")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _result: MutableList<ConfigItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: ConfigItem
          val _tmpConfigKey: String
          _tmpConfigKey = _stmt.getText(_columnIndexOfConfigKey)
          val _tmpValue: String?
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue)
          }
          _item = ConfigItem(_tmpConfigKey, _tmpValue)
          _result.add(_item)
        }
        // Returns an empty list when the table has no rows.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getConfigByKey(key: String): ConfigItem? {
    val _sql: String = "SELECT * FROM cma_config where configKey = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfConfigKey: Int = getColumnIndexOrThrow(_stmt, "configKey")
        val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
        val _result: ConfigItem?
        if (_stmt.step()) {
          val _tmpConfigKey: String
          _tmpConfigKey = _stmt.getText(_columnIndexOfConfigKey)
          val _tmpValue: String?
          if (_stmt.isNull(_columnIndexOfValue)) {
            _tmpValue = null
          } else {
            _tmpValue = _stmt.getText(_columnIndexOfValue)
          }
          _result = ConfigItem(_tmpConfigKey, _tmpValue)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
