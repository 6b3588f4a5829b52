/*
 * Maps rows of the cma_routers table to RouterDetail objects and back, and pairs router rows with
 * their cma_devices rows as NetworkPoint values. Writes go through one insert adapter or short
 * UPDATE and DELETE statements, each run blocking inside a write transaction on the RoomDatabase
 * passed to the constructor. One-shot reads run blocking on a read-only connection, while Flow
 * reads run their query again whenever a table they observe changes. The NetworkPoint reads step
 * through their result twice: first to gather MACs, then, once the private relationship helper has
 * filled a MAC-to-device map, to build the values.
 */
package com.zentano.cma.core.data.local.room

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.zentano.cma.core.`data`.local.model.DeviceDetail
import com.zentano.cma.core.`data`.local.model.NetworkPoint
import com.zentano.cma.core.`data`.local.model.RouterDetail
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements RouterDetailDao on one RoomDatabase. Each method borrows a connection for the length
 * of its call. The class keeps only two fields, the database and the insert adapter, both set in
 * init and never reassigned, so calls share no other state.
 */
@Suppress("UNCHECKED_CAST", "NAME_SHADOWING", "LocalVariableName")
public class RouterDetailDao_Impl(
  __db: RoomDatabase,
) : RouterDetailDao {
  /**
   * Source of every connection used by this class. It is set once in init, and each method passes
   * it to performBlocking or createFlow rather than holding a connection of its own.
   */
  private val __db: RoomDatabase

  /**
   * Holds the INSERT text and the per-field binding for one RouterDetail, and both insert methods
   * share it. A column added to the entity must be added to the SQL column list and to bind at the
   * matching placeholder index, or values land in the wrong columns.
   */
  private val __insertAdapterOfRouterDetail: EntityInsertAdapter<RouterDetail>
  /**
   * Runs at construction, so both fields are set before any DAO method can use them.
   */
  init {
    this.__db = __db
    // The anonymous subclass supplies only the SQL text and the binding. The base class prepares
    // the statement from createQuery and calls bind for each entity before stepping it.
    this.__insertAdapterOfRouterDetail = object : EntityInsertAdapter<RouterDetail>() {
      // routerId 0 is stored as NULL so the database assigns the id
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `cma_routers` (`routerId`,`cmaDisplayName`,`cmaEquipmentType`,`cmaEquipmentTypeDisplay`,`connType`,`deviceMac`,`deviceSerial`,`foundOnAccount`,`friendlyName`,`placement`,`status`,`opsStatus`,`deviceType`,`cmaCategory`,`cmaDevType`,`hostname`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are numbered from 1 in the column order of createQuery: routerId is 1,
      // cmaDisplayName 2, and so on up to hostname at 16. Each nullable String goes through a null
      // check, so a null field is stored as SQL NULL and never reaches bindText.
      protected override fun bind(statement: SQLiteStatement, entity: RouterDetail) {
        // routerId is bound as a number. With the nullif in the SQL, a value of 0 is written as
        // NULL, while any other value, such as 42, is written exactly as given.
        statement.bindLong(1, entity.routerId.toLong())
        val _tmpCmaDisplayName: String? = entity.cmaDisplayName
        // The same null-or-text pattern repeats for every optional column below. Only the
        // placeholder index changes, and it must stay in step with the column's position in the
        // INSERT list.
        if (_tmpCmaDisplayName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpCmaDisplayName)
        }
        val _tmpCmaEquipmentType: String? = entity.cmaEquipmentType
        if (_tmpCmaEquipmentType == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCmaEquipmentType)
        }
        val _tmpCmaEquipmentTypeDisplay: String? = entity.cmaEquipmentTypeDisplay
        if (_tmpCmaEquipmentTypeDisplay == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpCmaEquipmentTypeDisplay)
        }
        val _tmpConnType: String? = entity.connType
        if (_tmpConnType == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpConnType)
        }
        // deviceMac may be stored as NULL. Such a row is never matched by the MAC-based updates,
        // deletes, lookups or device joins in this class, because neither '=' nor LIKE is true for
        // a NULL value.
        val _tmpDeviceMac: String? = entity.deviceMac
        if (_tmpDeviceMac == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDeviceMac)
        }
        // deviceSerial is non-null in the entity, so it is bound with no null check. It is also
        // the key that updateRouterMac uses to find the row to change.
        statement.bindText(7, entity.deviceSerial)
        val _tmpFoundOnAccount: String? = entity.foundOnAccount
        if (_tmpFoundOnAccount == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpFoundOnAccount)
        }
        val _tmpFriendlyName: String? = entity.friendlyName
        if (_tmpFriendlyName == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpFriendlyName)
        }
        val _tmpPlacement: String? = entity.placement
        if (_tmpPlacement == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpPlacement)
        }
        // status is written exactly as given. The queries compare it in two ways: exactly with '='
        // (the 'Offline' delete), and with LIKE, which ignores ASCII case (the 'Online' and
        // 'offline' reads).
        val _tmpStatus: String? = entity.status
        if (_tmpStatus == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpStatus)
        }
        val _tmpOpsStatus: String? = entity.opsStatus
        if (_tmpOpsStatus == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpOpsStatus)
        }
        // deviceType holds the values that the queries filter on, such as 'Gateway' and
        // 'Extender'. Those filters use '=', so the stored spelling and case must match exactly
        // for a row to be picked up.
        val _tmpDeviceType: String? = entity.deviceType
        if (_tmpDeviceType == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpDeviceType)
        }
        val _tmpCmaCategory: String? = entity.cmaCategory
        if (_tmpCmaCategory == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpCmaCategory)
        }
        val _tmpCmaDevType: String? = entity.cmaDevType
        if (_tmpCmaDevType == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpCmaDevType)
        }
        // hostname fills the last placeholder, 16. The number of '?' marks in the SQL must equal
        // the highest index bound here.
        val _tmpHostname: String? = entity.hostname
        if (_tmpHostname == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpHostname)
        }
      }
    }
  }

  /**
   * Runs on the calling thread, read-write and inside a transaction. With INSERT OR REPLACE, a row
   * that conflicts with a uniqueness constraint of cma_routers is removed and the new row is
   * written in its place, so the call does not fail on such a conflict.
   */
  public override fun insertRouter(router: RouterDetail): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfRouterDetail.insert(_connection, router)
  }

  /**
   * Writes every element of the list within one transaction. An exception from any row propagates
   * out, and the transaction is not committed. An empty list writes nothing. If two elements
   * conflict, they are inserted in list order, so the later element is the one that remains.
   */
  public override fun insertAllRouter(config: List<RouterDetail>): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfRouterDetail.insert(_connection, config)
  }

  /**
   * Removes every row of cma_routers inside a write transaction and reports no count. Flows here
   * that observe cma_routers then query again: the list Flows emit empty lists, and the
   * single-value Flows emit null.
   */
  public override fun deleteRouters(): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM cma_routers"
    // use closes the prepared statement even if step throws.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Deletes only rows that match both the MAC and the status. status must equal 'Offline' exactly,
   * capital letter included, so a row holding 'offline' or 'OFFLINE' is not removed. Returns the
   * number of rows deleted.
   */
  public override fun deleteRouterInSuppressList(deviceMac: String): Int? = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE from cma_routers WHERE deviceMac = ? and status = 'Offline'"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // The single placeholder takes the deviceMac value. The status literal is part of the SQL
      // text itself.
      _stmt.bindText(_argIndex, deviceMac)
      _stmt.step()
      // Reads the number of rows changed by the statement just stepped on this connection. For
      // example, two offline rows with this MAC give 2, and no match gives 0. It is read inside
      // use, on the same connection, before the statement is closed.
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Exact, case-sensitive match on deviceType. Passing 'Gateway' removes the rows that getGateway
   * and getGatewayDetail read. Returns the number of rows removed.
   */
  public override fun deleteByDeviceType(deviceType: String): Int? = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE from cma_routers WHERE deviceType = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, deviceType)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Sets the same friendlyName on every row with the given deviceMac and returns how many rows
   * changed, or 0 when none has that MAC. The MAC match here is exact, unlike the suffix match in
   * getRouterByMac.
   */
  public override fun updateFriendlyName(friendlyName: String, mac: String): Int? = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "update cma_routers set friendlyName = ? where deviceMac = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, friendlyName)
      // Index 2 is the WHERE placeholder, so the MAC is bound after the new name, following the
      // order of '?' marks in the SQL.
      _argIndex = 2
      _stmt.bindText(_argIndex, mac)
      _stmt.step()
      getTotalChangedRows(_connection)
    }
  }

  /**
   * The parameters arrive as (deviceSerial, mac), but the SQL names the new MAC first. So mac is
   * bound to placeholder 1 and deviceSerial to 2. Swapping the two would write the serial into
   * deviceMac and look the row up by its MAC.
   */
  public override fun updateRouterMac(deviceSerial: String, mac: String): Int? = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "update cma_routers set deviceMac = ?  where deviceSerial = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, mac)
      _argIndex = 2
      _stmt.bindText(_argIndex, deviceSerial)
      _stmt.step()
      // Returns the changed-row count, for example 1 when a single row holds that serial. After
      // the change, the device joins and MAC lookups match the row under its new MAC.
      getTotalChangedRows(_connection)
    }
  }

  /**
   * Returns a Flow that runs the SELECT when collected and again after each change to cma_routers,
   * emitting a fresh list each time. An empty table gives an empty list, never null. The false
   * argument means the query is not wrapped in a transaction, and it issues a single statement.
   */
  public override fun getAllRouters(): Flow<List<RouterDetail>> {
    val _sql: String = "SELECT * FROM cma_routers"
    // The array names the tables whose changes make the Flow query again. Only cma_routers is read
    // here, so writes to cma_devices do not trigger a new emission.
    return createFlow(__db, false, arrayOf("cma_routers")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfRouterId: Int = getColumnIndexOrThrow(_stmt, "routerId")
        // Columns are found by name, because SELECT * fixes no order that this code relies on.
        // getColumnIndexOrThrow throws if a column is missing, so renaming a table column without
        // updating these names makes every read fail.
        val _columnIndexOfCmaDisplayName: Int = getColumnIndexOrThrow(_stmt, "cmaDisplayName")
        val _columnIndexOfCmaEquipmentType: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentType")
        val _columnIndexOfCmaEquipmentTypeDisplay: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentTypeDisplay")
        val _columnIndexOfConnType: Int = getColumnIndexOrThrow(_stmt, "connType")
        val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "deviceMac")
        val _columnIndexOfDeviceSerial: Int = getColumnIndexOrThrow(_stmt, "deviceSerial")
        val _columnIndexOfFoundOnAccount: Int = getColumnIndexOrThrow(_stmt, "foundOnAccount")
        val _columnIndexOfFriendlyName: Int = getColumnIndexOrThrow(_stmt, "friendlyName")
        val _columnIndexOfPlacement: Int = getColumnIndexOrThrow(_stmt, "placement")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOpsStatus: Int = getColumnIndexOrThrow(_stmt, "opsStatus")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfCmaCategory: Int = getColumnIndexOrThrow(_stmt, "cmaCategory")
        val _columnIndexOfCmaDevType: Int = getColumnIndexOrThrow(_stmt, "cmaDevType")
        val _columnIndexOfHostname: Int = getColumnIndexOrThrow(_stmt, "hostname")
        // Rows are added in the order SQLite returns them. The SQL has no ORDER BY, so that order
        // is not guaranteed from one run to the next.
        val _result: MutableList<RouterDetail> = mutableListOf()
        // step returns true while a row is available and false once the rows run out, which ends
        // the loop.
        while (_stmt.step()) {
          val _item: RouterDetail
          val _tmpRouterId: Int
          // routerId is read as a 64-bit integer and narrowed with toInt. No isNull check is made,
          // because the field is a non-null Int.
          _tmpRouterId = _stmt.getLong(_columnIndexOfRouterId).toInt()
          // Each nullable column is checked with isNull first, so SQL NULL becomes a Kotlin null
          // rather than being read as text.
          val _tmpCmaDisplayName: String?
          if (_stmt.isNull(_columnIndexOfCmaDisplayName)) {
            _tmpCmaDisplayName = null
          } else {
            _tmpCmaDisplayName = _stmt.getText(_columnIndexOfCmaDisplayName)
          }
          val _tmpCmaEquipmentType: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentType)) {
            _tmpCmaEquipmentType = null
          } else {
            _tmpCmaEquipmentType = _stmt.getText(_columnIndexOfCmaEquipmentType)
          }
          val _tmpCmaEquipmentTypeDisplay: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay)) {
            _tmpCmaEquipmentTypeDisplay = null
          } else {
            _tmpCmaEquipmentTypeDisplay = _stmt.getText(_columnIndexOfCmaEquipmentTypeDisplay)
          }
          val _tmpConnType: String?
          if (_stmt.isNull(_columnIndexOfConnType)) {
            _tmpConnType = null
          } else {
            _tmpConnType = _stmt.getText(_columnIndexOfConnType)
          }
          val _tmpDeviceMac: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpDeviceMac = null
          } else {
            _tmpDeviceMac = _stmt.getText(_columnIndexOfDeviceMac)
          }
          val _tmpDeviceSerial: String
          // deviceSerial is read directly, without isNull, matching the non-null field in
          // RouterDetail.
          _tmpDeviceSerial = _stmt.getText(_columnIndexOfDeviceSerial)
          val _tmpFoundOnAccount: String?
          if (_stmt.isNull(_columnIndexOfFoundOnAccount)) {
            _tmpFoundOnAccount = null
          } else {
            _tmpFoundOnAccount = _stmt.getText(_columnIndexOfFoundOnAccount)
          }
          val _tmpFriendlyName: String?
          if (_stmt.isNull(_columnIndexOfFriendlyName)) {
            _tmpFriendlyName = null
          } else {
            _tmpFriendlyName = _stmt.getText(_columnIndexOfFriendlyName)
          }
          val _tmpPlacement: String?
          if (_stmt.isNull(_columnIndexOfPlacement)) {
            _tmpPlacement = null
          } else {
            _tmpPlacement = _stmt.getText(_columnIndexOfPlacement)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpOpsStatus: String?
          if (_stmt.isNull(_columnIndexOfOpsStatus)) {
            _tmpOpsStatus = null
          } else {
            _tmpOpsStatus = _stmt.getText(_columnIndexOfOpsStatus)
          }
          val _tmpDeviceType: String?
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          }
          val _tmpCmaCategory: String?
          if (_stmt.isNull(_columnIndexOfCmaCategory)) {
            _tmpCmaCategory = null
          } else {
            _tmpCmaCategory = _stmt.getText(_columnIndexOfCmaCategory)
          }
          val _tmpCmaDevType: String?
          if (_stmt.isNull(_columnIndexOfCmaDevType)) {
            _tmpCmaDevType = null
          } else {
            _tmpCmaDevType = _stmt.getText(_columnIndexOfCmaDevType)
          }
          val _tmpHostname: String?
          if (_stmt.isNull(_columnIndexOfHostname)) {
            _tmpHostname = null
          } else {
            _tmpHostname = _stmt.getText(_columnIndexOfHostname)
          }
          // Arguments are passed by position. Reordering RouterDetail's constructor parameters
          // requires reordering this call in every method that builds one.
          _item = RouterDetail(_tmpRouterId,_tmpCmaDisplayName,_tmpCmaEquipmentType,_tmpCmaEquipmentTypeDisplay,_tmpConnType,_tmpDeviceMac,_tmpDeviceSerial,_tmpFoundOnAccount,_tmpFriendlyName,_tmpPlacement,_tmpStatus,_tmpOpsStatus,_tmpDeviceType,_tmpCmaCategory,_tmpCmaDevType,_tmpHostname)
          _result.add(_item)
        }
        // The finished list is the value the Flow emits for this run of the query.
        _result
      }
    }
  }

  /**
   * Blocking, read-only lookup by exact deviceMac. Returns the first matching row, or null when
   * none matches. If several rows share the MAC, the others are ignored, and the SQL does not set
   * which row comes first.
   */
  public override fun getRouterDataByMac(mac: String): RouterDetail? {
    val _sql: String = "SELECT * FROM cma_routers where deviceMac=?"
    // The arguments true and false mean a read-only connection with no transaction, suited to a
    // single SELECT.
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // Binding happens before the column lookups. Both need only the prepared statement, not a
        // stepped row.
        _stmt.bindText(_argIndex, mac)
        val _columnIndexOfRouterId: Int = getColumnIndexOrThrow(_stmt, "routerId")
        val _columnIndexOfCmaDisplayName: Int = getColumnIndexOrThrow(_stmt, "cmaDisplayName")
        val _columnIndexOfCmaEquipmentType: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentType")
        val _columnIndexOfCmaEquipmentTypeDisplay: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentTypeDisplay")
        val _columnIndexOfConnType: Int = getColumnIndexOrThrow(_stmt, "connType")
        val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "deviceMac")
        val _columnIndexOfDeviceSerial: Int = getColumnIndexOrThrow(_stmt, "deviceSerial")
        val _columnIndexOfFoundOnAccount: Int = getColumnIndexOrThrow(_stmt, "foundOnAccount")
        val _columnIndexOfFriendlyName: Int = getColumnIndexOrThrow(_stmt, "friendlyName")
        val _columnIndexOfPlacement: Int = getColumnIndexOrThrow(_stmt, "placement")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOpsStatus: Int = getColumnIndexOrThrow(_stmt, "opsStatus")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfCmaCategory: Int = getColumnIndexOrThrow(_stmt, "cmaCategory")
        val _columnIndexOfCmaDevType: Int = getColumnIndexOrThrow(_stmt, "cmaDevType")
        val _columnIndexOfHostname: Int = getColumnIndexOrThrow(_stmt, "hostname")
        val _result: RouterDetail?
        if (_stmt.step()) {
          // Reached only when step found a row. All values are read while the statement still
          // points at that row, and step is not called again, so at most one row is read.
          val _tmpRouterId: Int
          _tmpRouterId = _stmt.getLong(_columnIndexOfRouterId).toInt()
          val _tmpCmaDisplayName: String?
          if (_stmt.isNull(_columnIndexOfCmaDisplayName)) {
            _tmpCmaDisplayName = null
          } else {
            _tmpCmaDisplayName = _stmt.getText(_columnIndexOfCmaDisplayName)
          }
          val _tmpCmaEquipmentType: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentType)) {
            _tmpCmaEquipmentType = null
          } else {
            _tmpCmaEquipmentType = _stmt.getText(_columnIndexOfCmaEquipmentType)
          }
          val _tmpCmaEquipmentTypeDisplay: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay)) {
            _tmpCmaEquipmentTypeDisplay = null
          } else {
            _tmpCmaEquipmentTypeDisplay = _stmt.getText(_columnIndexOfCmaEquipmentTypeDisplay)
          }
          val _tmpConnType: String?
          if (_stmt.isNull(_columnIndexOfConnType)) {
            _tmpConnType = null
          } else {
            _tmpConnType = _stmt.getText(_columnIndexOfConnType)
          }
          val _tmpDeviceMac: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpDeviceMac = null
          } else {
            _tmpDeviceMac = _stmt.getText(_columnIndexOfDeviceMac)
          }
          val _tmpDeviceSerial: String
          _tmpDeviceSerial = _stmt.getText(_columnIndexOfDeviceSerial)
          val _tmpFoundOnAccount: String?
          if (_stmt.isNull(_columnIndexOfFoundOnAccount)) {
            _tmpFoundOnAccount = null
          } else {
            _tmpFoundOnAccount = _stmt.getText(_columnIndexOfFoundOnAccount)
          }
          val _tmpFriendlyName: String?
          if (_stmt.isNull(_columnIndexOfFriendlyName)) {
            _tmpFriendlyName = null
          } else {
            _tmpFriendlyName = _stmt.getText(_columnIndexOfFriendlyName)
          }
          val _tmpPlacement: String?
          if (_stmt.isNull(_columnIndexOfPlacement)) {
            _tmpPlacement = null
          } else {
            _tmpPlacement = _stmt.getText(_columnIndexOfPlacement)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpOpsStatus: String?
          if (_stmt.isNull(_columnIndexOfOpsStatus)) {
            _tmpOpsStatus = null
          } else {
            _tmpOpsStatus = _stmt.getText(_columnIndexOfOpsStatus)
          }
          val _tmpDeviceType: String?
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          }
          val _tmpCmaCategory: String?
          if (_stmt.isNull(_columnIndexOfCmaCategory)) {
            _tmpCmaCategory = null
          } else {
            _tmpCmaCategory = _stmt.getText(_columnIndexOfCmaCategory)
          }
          val _tmpCmaDevType: String?
          if (_stmt.isNull(_columnIndexOfCmaDevType)) {
            _tmpCmaDevType = null
          } else {
            _tmpCmaDevType = _stmt.getText(_columnIndexOfCmaDevType)
          }
          val _tmpHostname: String?
          if (_stmt.isNull(_columnIndexOfHostname)) {
            _tmpHostname = null
          } else {
            _tmpHostname = _stmt.getText(_columnIndexOfHostname)
          }
          // The same positional constructor call as the list queries, made here for the one row
          // found.
          _result = RouterDetail(_tmpRouterId,_tmpCmaDisplayName,_tmpCmaEquipmentType,_tmpCmaEquipmentTypeDisplay,_tmpConnType,_tmpDeviceMac,_tmpDeviceSerial,_tmpFoundOnAccount,_tmpFriendlyName,_tmpPlacement,_tmpStatus,_tmpOpsStatus,_tmpDeviceType,_tmpCmaCategory,_tmpCmaDevType,_tmpHostname)
        } else {
          // No row for the MAC: the method returns null rather than throwing.
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Blocking, one-shot form of the gateway lookup. It uses the same SQL as getGateway but returns
   * the plain RouterDetail without its device, taking only the first row if several are typed
   * 'Gateway'.
   */
  public override fun getGatewayDetail(): RouterDetail? {
    val _sql: String = "SELECT * FROM cma_routers WHERE deviceType = 'Gateway'"
    // Read-only connection, no transaction, since only one statement runs.
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfRouterId: Int = getColumnIndexOrThrow(_stmt, "routerId")
        val _columnIndexOfCmaDisplayName: Int = getColumnIndexOrThrow(_stmt, "cmaDisplayName")
        val _columnIndexOfCmaEquipmentType: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentType")
        val _columnIndexOfCmaEquipmentTypeDisplay: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentTypeDisplay")
        val _columnIndexOfConnType: Int = getColumnIndexOrThrow(_stmt, "connType")
        val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "deviceMac")
        val _columnIndexOfDeviceSerial: Int = getColumnIndexOrThrow(_stmt, "deviceSerial")
        val _columnIndexOfFoundOnAccount: Int = getColumnIndexOrThrow(_stmt, "foundOnAccount")
        val _columnIndexOfFriendlyName: Int = getColumnIndexOrThrow(_stmt, "friendlyName")
        val _columnIndexOfPlacement: Int = getColumnIndexOrThrow(_stmt, "placement")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOpsStatus: Int = getColumnIndexOrThrow(_stmt, "opsStatus")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfCmaCategory: Int = getColumnIndexOrThrow(_stmt, "cmaCategory")
        val _columnIndexOfCmaDevType: Int = getColumnIndexOrThrow(_stmt, "cmaDevType")
        val _columnIndexOfHostname: Int = getColumnIndexOrThrow(_stmt, "hostname")
        val _result: RouterDetail?
        if (_stmt.step()) {
          val _tmpRouterId: Int
          _tmpRouterId = _stmt.getLong(_columnIndexOfRouterId).toInt()
          val _tmpCmaDisplayName: String?
          if (_stmt.isNull(_columnIndexOfCmaDisplayName)) {
            _tmpCmaDisplayName = null
          } else {
            _tmpCmaDisplayName = _stmt.getText(_columnIndexOfCmaDisplayName)
          }
          val _tmpCmaEquipmentType: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentType)) {
            _tmpCmaEquipmentType = null
          } else {
            _tmpCmaEquipmentType = _stmt.getText(_columnIndexOfCmaEquipmentType)
          }
          val _tmpCmaEquipmentTypeDisplay: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay)) {
            _tmpCmaEquipmentTypeDisplay = null
          } else {
            _tmpCmaEquipmentTypeDisplay = _stmt.getText(_columnIndexOfCmaEquipmentTypeDisplay)
          }
          val _tmpConnType: String?
          if (_stmt.isNull(_columnIndexOfConnType)) {
            _tmpConnType = null
          } else {
            _tmpConnType = _stmt.getText(_columnIndexOfConnType)
          }
          val _tmpDeviceMac: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpDeviceMac = null
          } else {
            _tmpDeviceMac = _stmt.getText(_columnIndexOfDeviceMac)
          }
          val _tmpDeviceSerial: String
          _tmpDeviceSerial = _stmt.getText(_columnIndexOfDeviceSerial)
          val _tmpFoundOnAccount: String?
          if (_stmt.isNull(_columnIndexOfFoundOnAccount)) {
            _tmpFoundOnAccount = null
          } else {
            _tmpFoundOnAccount = _stmt.getText(_columnIndexOfFoundOnAccount)
          }
          val _tmpFriendlyName: String?
          if (_stmt.isNull(_columnIndexOfFriendlyName)) {
            _tmpFriendlyName = null
          } else {
            _tmpFriendlyName = _stmt.getText(_columnIndexOfFriendlyName)
          }
          val _tmpPlacement: String?
          if (_stmt.isNull(_columnIndexOfPlacement)) {
            _tmpPlacement = null
          } else {
            _tmpPlacement = _stmt.getText(_columnIndexOfPlacement)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpOpsStatus: String?
          if (_stmt.isNull(_columnIndexOfOpsStatus)) {
            _tmpOpsStatus = null
          } else {
            _tmpOpsStatus = _stmt.getText(_columnIndexOfOpsStatus)
          }
          val _tmpDeviceType: String?
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          }
          val _tmpCmaCategory: String?
          if (_stmt.isNull(_columnIndexOfCmaCategory)) {
            _tmpCmaCategory = null
          } else {
            _tmpCmaCategory = _stmt.getText(_columnIndexOfCmaCategory)
          }
          val _tmpCmaDevType: String?
          if (_stmt.isNull(_columnIndexOfCmaDevType)) {
            _tmpCmaDevType = null
          } else {
            _tmpCmaDevType = _stmt.getText(_columnIndexOfCmaDevType)
          }
          val _tmpHostname: String?
          if (_stmt.isNull(_columnIndexOfHostname)) {
            _tmpHostname = null
          } else {
            _tmpHostname = _stmt.getText(_columnIndexOfHostname)
          }
          // Built from the first gateway row only.
          _result = RouterDetail(_tmpRouterId,_tmpCmaDisplayName,_tmpCmaEquipmentType,_tmpCmaEquipmentTypeDisplay,_tmpConnType,_tmpDeviceMac,_tmpDeviceSerial,_tmpFoundOnAccount,_tmpFriendlyName,_tmpPlacement,_tmpStatus,_tmpOpsStatus,_tmpDeviceType,_tmpCmaCategory,_tmpCmaDevType,_tmpHostname)
        } else {
          // Null when no row has deviceType 'Gateway'.
          _result = null
        }
        _result
      }
    }
  }

  /**
   * Flow form of the gateway lookup that also attaches the cma_devices row with the same MAC. It
   * observes both tables, so a change to the gateway's device row also produces a new emission. It
   * runs in a transaction, so the router rows and the device rows are read from one consistent
   * state.
   */
  public override fun getGateway(): Flow<NetworkPoint?> {
    val _sql: String = "SELECT * FROM cma_routers WHERE deviceType = 'Gateway'"
    // true wraps both passes and the device query in a single transaction. The array makes writes
    // to either cma_devices or cma_routers run the query again.
    return createFlow(__db, true, arrayOf("cma_devices", "cma_routers")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfRouterId: Int = getColumnIndexOrThrow(_stmt, "routerId")
        val _columnIndexOfCmaDisplayName: Int = getColumnIndexOrThrow(_stmt, "cmaDisplayName")
        val _columnIndexOfCmaEquipmentType: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentType")
        val _columnIndexOfCmaEquipmentTypeDisplay: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentTypeDisplay")
        val _columnIndexOfConnType: Int = getColumnIndexOrThrow(_stmt, "connType")
        val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "deviceMac")
        val _columnIndexOfDeviceSerial: Int = getColumnIndexOrThrow(_stmt, "deviceSerial")
        val _columnIndexOfFoundOnAccount: Int = getColumnIndexOrThrow(_stmt, "foundOnAccount")
        val _columnIndexOfFriendlyName: Int = getColumnIndexOrThrow(_stmt, "friendlyName")
        val _columnIndexOfPlacement: Int = getColumnIndexOrThrow(_stmt, "placement")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOpsStatus: Int = getColumnIndexOrThrow(_stmt, "opsStatus")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfCmaCategory: Int = getColumnIndexOrThrow(_stmt, "cmaCategory")
        val _columnIndexOfCmaDevType: Int = getColumnIndexOrThrow(_stmt, "cmaDevType")
        val _columnIndexOfHostname: Int = getColumnIndexOrThrow(_stmt, "hostname")
        // First pass collects the MACs, then the matching devices are loaded
        val _collectionDeviceDetail: ArrayMap<String, DeviceDetail?> = ArrayMap<String, DeviceDetail?>()
        // First pass: only deviceMac is read, to collect keys. An ArrayMap holds each key once, so
        // several rows with the same MAC produce a single key.
        while (_stmt.step()) {
          val _tmpKey: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpKey = null
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfDeviceMac)
          }
          // Rows with a NULL deviceMac add no key, since they cannot match a device row.
          if (_tmpKey != null) {
            // The value stays null until the helper finds a cma_devices row for this key. Keys
            // with no device row keep null.
            _collectionDeviceDetail.put(_tmpKey, null)
          }
        }
        // reset rewinds the statement so that the next step starts again at the first row, and
        // bound values are kept. Without it the second pass would read nothing, because the first
        // loop stepped past the last row.
        _stmt.reset()
        // Runs one IN query for all collected MACs on the same connection, inside the same
        // transaction, and writes each DeviceDetail it finds into the map in place.
        __fetchRelationshipcmaDevicesAscomOptimumCmaCoreDataLocalModelDeviceDetail(_connection, _collectionDeviceDetail)
        // Second pass: only the first row becomes the result, and any further gateway rows are not
        // read.
        val _result: NetworkPoint?
        if (_stmt.step()) {
          // _tmpRouter is null only when every column of the row is NULL. If even one column has a
          // value, a RouterDetail is built; for example, a row with routerId 5 and all other
          // columns NULL still yields a router.
          val _tmpRouter: RouterDetail?
          if (_stmt.isNull(_columnIndexOfRouterId) && _stmt.isNull(_columnIndexOfCmaDisplayName) && _stmt.isNull(_columnIndexOfCmaEquipmentType) && _stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay) && _stmt.isNull(_columnIndexOfConnType) && _stmt.isNull(_columnIndexOfDeviceMac) && _stmt.isNull(_columnIndexOfDeviceSerial) && _stmt.isNull(_columnIndexOfFoundOnAccount) && _stmt.isNull(_columnIndexOfFriendlyName) && _stmt.isNull(_columnIndexOfPlacement) && _stmt.isNull(_columnIndexOfStatus) && _stmt.isNull(_columnIndexOfOpsStatus) && _stmt.isNull(_columnIndexOfDeviceType) && _stmt.isNull(_columnIndexOfCmaCategory) && _stmt.isNull(_columnIndexOfCmaDevType) && _stmt.isNull(_columnIndexOfHostname)) {
            _tmpRouter = null
          } else {
            val _tmpRouterId: Int
            _tmpRouterId = _stmt.getLong(_columnIndexOfRouterId).toInt()
            val _tmpCmaDisplayName: String?
            if (_stmt.isNull(_columnIndexOfCmaDisplayName)) {
              _tmpCmaDisplayName = null
            } else {
              _tmpCmaDisplayName = _stmt.getText(_columnIndexOfCmaDisplayName)
            }
            val _tmpCmaEquipmentType: String?
            if (_stmt.isNull(_columnIndexOfCmaEquipmentType)) {
              _tmpCmaEquipmentType = null
            } else {
              _tmpCmaEquipmentType = _stmt.getText(_columnIndexOfCmaEquipmentType)
            }
            val _tmpCmaEquipmentTypeDisplay: String?
            if (_stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay)) {
              _tmpCmaEquipmentTypeDisplay = null
            } else {
              _tmpCmaEquipmentTypeDisplay = _stmt.getText(_columnIndexOfCmaEquipmentTypeDisplay)
            }
            val _tmpConnType: String?
            if (_stmt.isNull(_columnIndexOfConnType)) {
              _tmpConnType = null
            } else {
              _tmpConnType = _stmt.getText(_columnIndexOfConnType)
            }
            val _tmpDeviceMac: String?
            if (_stmt.isNull(_columnIndexOfDeviceMac)) {
              _tmpDeviceMac = null
            } else {
              _tmpDeviceMac = _stmt.getText(_columnIndexOfDeviceMac)
            }
            val _tmpDeviceSerial: String
            _tmpDeviceSerial = _stmt.getText(_columnIndexOfDeviceSerial)
            val _tmpFoundOnAccount: String?
            if (_stmt.isNull(_columnIndexOfFoundOnAccount)) {
              _tmpFoundOnAccount = null
            } else {
              _tmpFoundOnAccount = _stmt.getText(_columnIndexOfFoundOnAccount)
            }
            val _tmpFriendlyName: String?
            if (_stmt.isNull(_columnIndexOfFriendlyName)) {
              _tmpFriendlyName = null
            } else {
              _tmpFriendlyName = _stmt.getText(_columnIndexOfFriendlyName)
            }
            val _tmpPlacement: String?
            if (_stmt.isNull(_columnIndexOfPlacement)) {
              _tmpPlacement = null
            } else {
              _tmpPlacement = _stmt.getText(_columnIndexOfPlacement)
            }
            val _tmpStatus: String?
            if (_stmt.isNull(_columnIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            }
            val _tmpOpsStatus: String?
            if (_stmt.isNull(_columnIndexOfOpsStatus)) {
              _tmpOpsStatus = null
            } else {
              _tmpOpsStatus = _stmt.getText(_columnIndexOfOpsStatus)
            }
            val _tmpDeviceType: String?
            if (_stmt.isNull(_columnIndexOfDeviceType)) {
              _tmpDeviceType = null
            } else {
              _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
            }
            val _tmpCmaCategory: String?
            if (_stmt.isNull(_columnIndexOfCmaCategory)) {
              _tmpCmaCategory = null
            } else {
              _tmpCmaCategory = _stmt.getText(_columnIndexOfCmaCategory)
            }
            val _tmpCmaDevType: String?
            if (_stmt.isNull(_columnIndexOfCmaDevType)) {
              _tmpCmaDevType = null
            } else {
              _tmpCmaDevType = _stmt.getText(_columnIndexOfCmaDevType)
            }
            val _tmpHostname: String?
            if (_stmt.isNull(_columnIndexOfHostname)) {
              _tmpHostname = null
            } else {
              _tmpHostname = _stmt.getText(_columnIndexOfHostname)
            }
            _tmpRouter = RouterDetail(_tmpRouterId,_tmpCmaDisplayName,_tmpCmaEquipmentType,_tmpCmaEquipmentTypeDisplay,_tmpConnType,_tmpDeviceMac,_tmpDeviceSerial,_tmpFoundOnAccount,_tmpFriendlyName,_tmpPlacement,_tmpStatus,_tmpOpsStatus,_tmpDeviceType,_tmpCmaCategory,_tmpCmaDevType,_tmpHostname)
          }
          // deviceMac is read again here rather than taken from the router value, because
          // _tmpRouter may be null.
          val _tmpDevice: DeviceDetail?
          val _tmpDeviceMac_1: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpDeviceMac_1 = null
          } else {
            _tmpDeviceMac_1 = _stmt.getText(_columnIndexOfDeviceMac)
          }
          // Example: deviceMac 'AA' with a cma_devices row whose mac is 'AA' yields that
          // DeviceDetail. With no such row, the map still holds null for 'AA', and the device part
          // is null.
          if (_tmpDeviceMac_1 != null) {
            _tmpDevice = _collectionDeviceDetail[_tmpDeviceMac_1]
          } else {
            _tmpDevice = null
          }
          // Pairs router and device, either of which may be null.
          _result = NetworkPoint(_tmpRouter,_tmpDevice)
        } else {
          // No gateway row: the Flow emits null.
          _result = null
        }
        _result
      }
    }
  }

  /**
   * LIKE with no % or _ works as a whole-string match that ignores ASCII case, so 'Online',
   * 'online' and 'ONLINE' all match, while deviceType must equal 'Extender' exactly. A new list is
   * emitted after each change to cma_routers.
   */
  public override fun getOnlineExtenders(): Flow<List<RouterDetail>> {
    val _sql: String = "SELECT * FROM cma_routers WHERE status LIKE 'Online' AND deviceType = 'Extender'"
    // A plain list with no device join, so only cma_routers is observed and no transaction is
    // used.
    return createFlow(__db, false, arrayOf("cma_routers")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfRouterId: Int = getColumnIndexOrThrow(_stmt, "routerId")
        val _columnIndexOfCmaDisplayName: Int = getColumnIndexOrThrow(_stmt, "cmaDisplayName")
        val _columnIndexOfCmaEquipmentType: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentType")
        val _columnIndexOfCmaEquipmentTypeDisplay: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentTypeDisplay")
        val _columnIndexOfConnType: Int = getColumnIndexOrThrow(_stmt, "connType")
        val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "deviceMac")
        val _columnIndexOfDeviceSerial: Int = getColumnIndexOrThrow(_stmt, "deviceSerial")
        val _columnIndexOfFoundOnAccount: Int = getColumnIndexOrThrow(_stmt, "foundOnAccount")
        val _columnIndexOfFriendlyName: Int = getColumnIndexOrThrow(_stmt, "friendlyName")
        val _columnIndexOfPlacement: Int = getColumnIndexOrThrow(_stmt, "placement")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOpsStatus: Int = getColumnIndexOrThrow(_stmt, "opsStatus")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfCmaCategory: Int = getColumnIndexOrThrow(_stmt, "cmaCategory")
        val _columnIndexOfCmaDevType: Int = getColumnIndexOrThrow(_stmt, "cmaDevType")
        val _columnIndexOfHostname: Int = getColumnIndexOrThrow(_stmt, "hostname")
        val _result: MutableList<RouterDetail> = mutableListOf()
        // Each row becomes one RouterDetail with the same column mapping as getAllRouters. A
        // status such as 'Online' is returned exactly as stored, not in normalised case.
        while (_stmt.step()) {
          val _item: RouterDetail
          val _tmpRouterId: Int
          _tmpRouterId = _stmt.getLong(_columnIndexOfRouterId).toInt()
          val _tmpCmaDisplayName: String?
          if (_stmt.isNull(_columnIndexOfCmaDisplayName)) {
            _tmpCmaDisplayName = null
          } else {
            _tmpCmaDisplayName = _stmt.getText(_columnIndexOfCmaDisplayName)
          }
          val _tmpCmaEquipmentType: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentType)) {
            _tmpCmaEquipmentType = null
          } else {
            _tmpCmaEquipmentType = _stmt.getText(_columnIndexOfCmaEquipmentType)
          }
          val _tmpCmaEquipmentTypeDisplay: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay)) {
            _tmpCmaEquipmentTypeDisplay = null
          } else {
            _tmpCmaEquipmentTypeDisplay = _stmt.getText(_columnIndexOfCmaEquipmentTypeDisplay)
          }
          val _tmpConnType: String?
          if (_stmt.isNull(_columnIndexOfConnType)) {
            _tmpConnType = null
          } else {
            _tmpConnType = _stmt.getText(_columnIndexOfConnType)
          }
          val _tmpDeviceMac: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpDeviceMac = null
          } else {
            _tmpDeviceMac = _stmt.getText(_columnIndexOfDeviceMac)
          }
          val _tmpDeviceSerial: String
          _tmpDeviceSerial = _stmt.getText(_columnIndexOfDeviceSerial)
          val _tmpFoundOnAccount: String?
          if (_stmt.isNull(_columnIndexOfFoundOnAccount)) {
            _tmpFoundOnAccount = null
          } else {
            _tmpFoundOnAccount = _stmt.getText(_columnIndexOfFoundOnAccount)
          }
          val _tmpFriendlyName: String?
          if (_stmt.isNull(_columnIndexOfFriendlyName)) {
            _tmpFriendlyName = null
          } else {
            _tmpFriendlyName = _stmt.getText(_columnIndexOfFriendlyName)
          }
          val _tmpPlacement: String?
          if (_stmt.isNull(_columnIndexOfPlacement)) {
            _tmpPlacement = null
          } else {
            _tmpPlacement = _stmt.getText(_columnIndexOfPlacement)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpOpsStatus: String?
          if (_stmt.isNull(_columnIndexOfOpsStatus)) {
            _tmpOpsStatus = null
          } else {
            _tmpOpsStatus = _stmt.getText(_columnIndexOfOpsStatus)
          }
          val _tmpDeviceType: String?
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          }
          val _tmpCmaCategory: String?
          if (_stmt.isNull(_columnIndexOfCmaCategory)) {
            _tmpCmaCategory = null
          } else {
            _tmpCmaCategory = _stmt.getText(_columnIndexOfCmaCategory)
          }
          val _tmpCmaDevType: String?
          if (_stmt.isNull(_columnIndexOfCmaDevType)) {
            _tmpCmaDevType = null
          } else {
            _tmpCmaDevType = _stmt.getText(_columnIndexOfCmaDevType)
          }
          val _tmpHostname: String?
          if (_stmt.isNull(_columnIndexOfHostname)) {
            _tmpHostname = null
          } else {
            _tmpHostname = _stmt.getText(_columnIndexOfHostname)
          }
          // Positional constructor call, in the same order as every other RouterDetail built in
          // this class.
          _item = RouterDetail(_tmpRouterId,_tmpCmaDisplayName,_tmpCmaEquipmentType,_tmpCmaEquipmentTypeDisplay,_tmpConnType,_tmpDeviceMac,_tmpDeviceSerial,_tmpFoundOnAccount,_tmpFriendlyName,_tmpPlacement,_tmpStatus,_tmpOpsStatus,_tmpDeviceType,_tmpCmaCategory,_tmpCmaDevType,_tmpHostname)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Uses the same case-insensitive LIKE on status as the online query, here for 'offline'. There
   * is no filter on deviceType, so gateways, extenders and any other types all appear.
   */
  public override fun getOfflineRouters(): Flow<List<RouterDetail>> {
    val _sql: String = "SELECT * FROM cma_routers WHERE status LIKE 'offline'"
    // Observes cma_routers only, with no transaction.
    return createFlow(__db, false, arrayOf("cma_routers")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfRouterId: Int = getColumnIndexOrThrow(_stmt, "routerId")
        val _columnIndexOfCmaDisplayName: Int = getColumnIndexOrThrow(_stmt, "cmaDisplayName")
        val _columnIndexOfCmaEquipmentType: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentType")
        val _columnIndexOfCmaEquipmentTypeDisplay: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentTypeDisplay")
        val _columnIndexOfConnType: Int = getColumnIndexOrThrow(_stmt, "connType")
        val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "deviceMac")
        val _columnIndexOfDeviceSerial: Int = getColumnIndexOrThrow(_stmt, "deviceSerial")
        val _columnIndexOfFoundOnAccount: Int = getColumnIndexOrThrow(_stmt, "foundOnAccount")
        val _columnIndexOfFriendlyName: Int = getColumnIndexOrThrow(_stmt, "friendlyName")
        val _columnIndexOfPlacement: Int = getColumnIndexOrThrow(_stmt, "placement")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOpsStatus: Int = getColumnIndexOrThrow(_stmt, "opsStatus")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfCmaCategory: Int = getColumnIndexOrThrow(_stmt, "cmaCategory")
        val _columnIndexOfCmaDevType: Int = getColumnIndexOrThrow(_stmt, "cmaDevType")
        val _columnIndexOfHostname: Int = getColumnIndexOrThrow(_stmt, "hostname")
        val _result: MutableList<RouterDetail> = mutableListOf()
        // One RouterDetail per matching row, mapped column by column as in the other list reads.
        while (_stmt.step()) {
          val _item: RouterDetail
          val _tmpRouterId: Int
          _tmpRouterId = _stmt.getLong(_columnIndexOfRouterId).toInt()
          val _tmpCmaDisplayName: String?
          if (_stmt.isNull(_columnIndexOfCmaDisplayName)) {
            _tmpCmaDisplayName = null
          } else {
            _tmpCmaDisplayName = _stmt.getText(_columnIndexOfCmaDisplayName)
          }
          val _tmpCmaEquipmentType: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentType)) {
            _tmpCmaEquipmentType = null
          } else {
            _tmpCmaEquipmentType = _stmt.getText(_columnIndexOfCmaEquipmentType)
          }
          val _tmpCmaEquipmentTypeDisplay: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay)) {
            _tmpCmaEquipmentTypeDisplay = null
          } else {
            _tmpCmaEquipmentTypeDisplay = _stmt.getText(_columnIndexOfCmaEquipmentTypeDisplay)
          }
          val _tmpConnType: String?
          if (_stmt.isNull(_columnIndexOfConnType)) {
            _tmpConnType = null
          } else {
            _tmpConnType = _stmt.getText(_columnIndexOfConnType)
          }
          val _tmpDeviceMac: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpDeviceMac = null
          } else {
            _tmpDeviceMac = _stmt.getText(_columnIndexOfDeviceMac)
          }
          val _tmpDeviceSerial: String
          _tmpDeviceSerial = _stmt.getText(_columnIndexOfDeviceSerial)
          val _tmpFoundOnAccount: String?
          if (_stmt.isNull(_columnIndexOfFoundOnAccount)) {
            _tmpFoundOnAccount = null
          } else {
            _tmpFoundOnAccount = _stmt.getText(_columnIndexOfFoundOnAccount)
          }
          val _tmpFriendlyName: String?
          if (_stmt.isNull(_columnIndexOfFriendlyName)) {
            _tmpFriendlyName = null
          } else {
            _tmpFriendlyName = _stmt.getText(_columnIndexOfFriendlyName)
          }
          val _tmpPlacement: String?
          if (_stmt.isNull(_columnIndexOfPlacement)) {
            _tmpPlacement = null
          } else {
            _tmpPlacement = _stmt.getText(_columnIndexOfPlacement)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpOpsStatus: String?
          if (_stmt.isNull(_columnIndexOfOpsStatus)) {
            _tmpOpsStatus = null
          } else {
            _tmpOpsStatus = _stmt.getText(_columnIndexOfOpsStatus)
          }
          val _tmpDeviceType: String?
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          }
          val _tmpCmaCategory: String?
          if (_stmt.isNull(_columnIndexOfCmaCategory)) {
            _tmpCmaCategory = null
          } else {
            _tmpCmaCategory = _stmt.getText(_columnIndexOfCmaCategory)
          }
          val _tmpCmaDevType: String?
          if (_stmt.isNull(_columnIndexOfCmaDevType)) {
            _tmpCmaDevType = null
          } else {
            _tmpCmaDevType = _stmt.getText(_columnIndexOfCmaDevType)
          }
          val _tmpHostname: String?
          if (_stmt.isNull(_columnIndexOfHostname)) {
            _tmpHostname = null
          } else {
            _tmpHostname = _stmt.getText(_columnIndexOfHostname)
          }
          // The list is built in SQLite's row order, with no ORDER BY.
          _item = RouterDetail(_tmpRouterId,_tmpCmaDisplayName,_tmpCmaEquipmentType,_tmpCmaEquipmentTypeDisplay,_tmpConnType,_tmpDeviceMac,_tmpDeviceSerial,_tmpFoundOnAccount,_tmpFriendlyName,_tmpPlacement,_tmpStatus,_tmpOpsStatus,_tmpDeviceType,_tmpCmaCategory,_tmpCmaDevType,_tmpHostname)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * List form of the NetworkPoint join: every 'Extender' row becomes a NetworkPoint paired with
   * its device. Devices are fetched with one query covering all distinct MACs, instead of one
   * query per row.
   */
  public override fun getExtenders(): Flow<List<NetworkPoint>> {
    val _sql: String = "SELECT * FROM cma_routers WHERE deviceType = 'Extender'"
    // Observes cma_devices as well, so a change to any device row produces a new emission of the
    // whole list.
    return createFlow(__db, true, arrayOf("cma_devices", "cma_routers")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        val _columnIndexOfRouterId: Int = getColumnIndexOrThrow(_stmt, "routerId")
        val _columnIndexOfCmaDisplayName: Int = getColumnIndexOrThrow(_stmt, "cmaDisplayName")
        val _columnIndexOfCmaEquipmentType: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentType")
        val _columnIndexOfCmaEquipmentTypeDisplay: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentTypeDisplay")
        val _columnIndexOfConnType: Int = getColumnIndexOrThrow(_stmt, "connType")
        val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "deviceMac")
        val _columnIndexOfDeviceSerial: Int = getColumnIndexOrThrow(_stmt, "deviceSerial")
        val _columnIndexOfFoundOnAccount: Int = getColumnIndexOrThrow(_stmt, "foundOnAccount")
        val _columnIndexOfFriendlyName: Int = getColumnIndexOrThrow(_stmt, "friendlyName")
        val _columnIndexOfPlacement: Int = getColumnIndexOrThrow(_stmt, "placement")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOpsStatus: Int = getColumnIndexOrThrow(_stmt, "opsStatus")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfCmaCategory: Int = getColumnIndexOrThrow(_stmt, "cmaCategory")
        val _columnIndexOfCmaDevType: Int = getColumnIndexOrThrow(_stmt, "cmaDevType")
        val _columnIndexOfHostname: Int = getColumnIndexOrThrow(_stmt, "hostname")
        // First pass collects the MACs, then the matching devices are loaded
        val _collectionDeviceDetail: ArrayMap<String, DeviceDetail?> = ArrayMap<String, DeviceDetail?>()
        // Example: three extender rows with MACs A, B and A give two keys, A and B, so the IN list
        // gets two placeholders.
        while (_stmt.step()) {
          val _tmpKey: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpKey = null
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfDeviceMac)
          }
          if (_tmpKey != null) {
            _collectionDeviceDetail.put(_tmpKey, null)
          }
        }
        // Rewinds to the first row for the mapping pass that follows.
        _stmt.reset()
        // Fills the map in place; after this call each key maps to its DeviceDetail, or null if
        // cma_devices has no row with that mac.
        __fetchRelationshipcmaDevicesAscomOptimumCmaCoreDataLocalModelDeviceDetail(_connection, _collectionDeviceDetail)
        val _result: MutableList<NetworkPoint> = mutableListOf()
        // Unlike getGateway, this loop maps every row, so the list has as many entries as there
        // are extender rows.
        while (_stmt.step()) {
          val _item: NetworkPoint
          // Null only if every column of the row is NULL; otherwise a RouterDetail is built.
          val _tmpRouter: RouterDetail?
          if (_stmt.isNull(_columnIndexOfRouterId) && _stmt.isNull(_columnIndexOfCmaDisplayName) && _stmt.isNull(_columnIndexOfCmaEquipmentType) && _stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay) && _stmt.isNull(_columnIndexOfConnType) && _stmt.isNull(_columnIndexOfDeviceMac) && _stmt.isNull(_columnIndexOfDeviceSerial) && _stmt.isNull(_columnIndexOfFoundOnAccount) && _stmt.isNull(_columnIndexOfFriendlyName) && _stmt.isNull(_columnIndexOfPlacement) && _stmt.isNull(_columnIndexOfStatus) && _stmt.isNull(_columnIndexOfOpsStatus) && _stmt.isNull(_columnIndexOfDeviceType) && _stmt.isNull(_columnIndexOfCmaCategory) && _stmt.isNull(_columnIndexOfCmaDevType) && _stmt.isNull(_columnIndexOfHostname)) {
            _tmpRouter = null
          } else {
            val _tmpRouterId: Int
            _tmpRouterId = _stmt.getLong(_columnIndexOfRouterId).toInt()
            val _tmpCmaDisplayName: String?
            if (_stmt.isNull(_columnIndexOfCmaDisplayName)) {
              _tmpCmaDisplayName = null
            } else {
              _tmpCmaDisplayName = _stmt.getText(_columnIndexOfCmaDisplayName)
            }
            val _tmpCmaEquipmentType: String?
            if (_stmt.isNull(_columnIndexOfCmaEquipmentType)) {
              _tmpCmaEquipmentType = null
            } else {
              _tmpCmaEquipmentType = _stmt.getText(_columnIndexOfCmaEquipmentType)
            }
            val _tmpCmaEquipmentTypeDisplay: String?
            if (_stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay)) {
              _tmpCmaEquipmentTypeDisplay = null
            } else {
              _tmpCmaEquipmentTypeDisplay = _stmt.getText(_columnIndexOfCmaEquipmentTypeDisplay)
            }
            val _tmpConnType: String?
            if (_stmt.isNull(_columnIndexOfConnType)) {
              _tmpConnType = null
            } else {
              _tmpConnType = _stmt.getText(_columnIndexOfConnType)
            }
            val _tmpDeviceMac: String?
            if (_stmt.isNull(_columnIndexOfDeviceMac)) {
              _tmpDeviceMac = null
            } else {
              _tmpDeviceMac = _stmt.getText(_columnIndexOfDeviceMac)
            }
            val _tmpDeviceSerial: String
            _tmpDeviceSerial = _stmt.getText(_columnIndexOfDeviceSerial)
            val _tmpFoundOnAccount: String?
            if (_stmt.isNull(_columnIndexOfFoundOnAccount)) {
              _tmpFoundOnAccount = null
            } else {
              _tmpFoundOnAccount = _stmt.getText(_columnIndexOfFoundOnAccount)
            }
            val _tmpFriendlyName: String?
            if (_stmt.isNull(_columnIndexOfFriendlyName)) {
              _tmpFriendlyName = null
            } else {
              _tmpFriendlyName = _stmt.getText(_columnIndexOfFriendlyName)
            }
            val _tmpPlacement: String?
            if (_stmt.isNull(_columnIndexOfPlacement)) {
              _tmpPlacement = null
            } else {
              _tmpPlacement = _stmt.getText(_columnIndexOfPlacement)
            }
            val _tmpStatus: String?
            if (_stmt.isNull(_columnIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            }
            val _tmpOpsStatus: String?
            if (_stmt.isNull(_columnIndexOfOpsStatus)) {
              _tmpOpsStatus = null
            } else {
              _tmpOpsStatus = _stmt.getText(_columnIndexOfOpsStatus)
            }
            val _tmpDeviceType: String?
            if (_stmt.isNull(_columnIndexOfDeviceType)) {
              _tmpDeviceType = null
            } else {
              _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
            }
            val _tmpCmaCategory: String?
            if (_stmt.isNull(_columnIndexOfCmaCategory)) {
              _tmpCmaCategory = null
            } else {
              _tmpCmaCategory = _stmt.getText(_columnIndexOfCmaCategory)
            }
            val _tmpCmaDevType: String?
            if (_stmt.isNull(_columnIndexOfCmaDevType)) {
              _tmpCmaDevType = null
            } else {
              _tmpCmaDevType = _stmt.getText(_columnIndexOfCmaDevType)
            }
            val _tmpHostname: String?
            if (_stmt.isNull(_columnIndexOfHostname)) {
              _tmpHostname = null
            } else {
              _tmpHostname = _stmt.getText(_columnIndexOfHostname)
            }
            _tmpRouter = RouterDetail(_tmpRouterId,_tmpCmaDisplayName,_tmpCmaEquipmentType,_tmpCmaEquipmentTypeDisplay,_tmpConnType,_tmpDeviceMac,_tmpDeviceSerial,_tmpFoundOnAccount,_tmpFriendlyName,_tmpPlacement,_tmpStatus,_tmpOpsStatus,_tmpDeviceType,_tmpCmaCategory,_tmpCmaDevType,_tmpHostname)
          }
          val _tmpDevice: DeviceDetail?
          val _tmpDeviceMac_1: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpDeviceMac_1 = null
          } else {
            _tmpDeviceMac_1 = _stmt.getText(_columnIndexOfDeviceMac)
          }
          // A NULL deviceMac skips the map entirely, and the NetworkPoint carries no device.
          if (_tmpDeviceMac_1 != null) {
            // Rows sharing a MAC get the same DeviceDetail object from the map.
            _tmpDevice = _collectionDeviceDetail[_tmpDeviceMac_1]
          } else {
            _tmpDevice = null
          }
          // Each NetworkPoint is added in row order.
          _item = NetworkPoint(_tmpRouter,_tmpDevice)
          _result.add(_item)
        }
        // An empty list is emitted when no extender rows exist.
        _result
      }
    }
  }

  /**
   * Blocking read of every row whose deviceType equals the argument. Returns an empty list when
   * none match, never null. Without ORDER BY, the order is whatever SQLite yields.
   */
  public override fun getRouterByDeviceType(deviceType: String): List<RouterDetail> {
    val _sql: String = "SELECT * FROM cma_routers WHERE deviceType =?"
    // Read-only connection, no transaction.
    return performBlocking(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // The comparison is '=', exact and case-sensitive, so 'gateway' does not match 'Gateway'.
        _stmt.bindText(_argIndex, deviceType)
        val _columnIndexOfRouterId: Int = getColumnIndexOrThrow(_stmt, "routerId")
        val _columnIndexOfCmaDisplayName: Int = getColumnIndexOrThrow(_stmt, "cmaDisplayName")
        val _columnIndexOfCmaEquipmentType: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentType")
        val _columnIndexOfCmaEquipmentTypeDisplay: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentTypeDisplay")
        val _columnIndexOfConnType: Int = getColumnIndexOrThrow(_stmt, "connType")
        val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "deviceMac")
        val _columnIndexOfDeviceSerial: Int = getColumnIndexOrThrow(_stmt, "deviceSerial")
        val _columnIndexOfFoundOnAccount: Int = getColumnIndexOrThrow(_stmt, "foundOnAccount")
        val _columnIndexOfFriendlyName: Int = getColumnIndexOrThrow(_stmt, "friendlyName")
        val _columnIndexOfPlacement: Int = getColumnIndexOrThrow(_stmt, "placement")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOpsStatus: Int = getColumnIndexOrThrow(_stmt, "opsStatus")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfCmaCategory: Int = getColumnIndexOrThrow(_stmt, "cmaCategory")
        val _columnIndexOfCmaDevType: Int = getColumnIndexOrThrow(_stmt, "cmaDevType")
        val _columnIndexOfHostname: Int = getColumnIndexOrThrow(_stmt, "hostname")
        // Filled in the loop below and returned as it is after the statement closes.
        val _result: MutableList<RouterDetail> = mutableListOf()
        while (_stmt.step()) {
          val _item: RouterDetail
          val _tmpRouterId: Int
          _tmpRouterId = _stmt.getLong(_columnIndexOfRouterId).toInt()
          val _tmpCmaDisplayName: String?
          if (_stmt.isNull(_columnIndexOfCmaDisplayName)) {
            _tmpCmaDisplayName = null
          } else {
            _tmpCmaDisplayName = _stmt.getText(_columnIndexOfCmaDisplayName)
          }
          val _tmpCmaEquipmentType: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentType)) {
            _tmpCmaEquipmentType = null
          } else {
            _tmpCmaEquipmentType = _stmt.getText(_columnIndexOfCmaEquipmentType)
          }
          val _tmpCmaEquipmentTypeDisplay: String?
          if (_stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay)) {
            _tmpCmaEquipmentTypeDisplay = null
          } else {
            _tmpCmaEquipmentTypeDisplay = _stmt.getText(_columnIndexOfCmaEquipmentTypeDisplay)
          }
          val _tmpConnType: String?
          if (_stmt.isNull(_columnIndexOfConnType)) {
            _tmpConnType = null
          } else {
            _tmpConnType = _stmt.getText(_columnIndexOfConnType)
          }
          val _tmpDeviceMac: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpDeviceMac = null
          } else {
            _tmpDeviceMac = _stmt.getText(_columnIndexOfDeviceMac)
          }
          val _tmpDeviceSerial: String
          _tmpDeviceSerial = _stmt.getText(_columnIndexOfDeviceSerial)
          val _tmpFoundOnAccount: String?
          if (_stmt.isNull(_columnIndexOfFoundOnAccount)) {
            _tmpFoundOnAccount = null
          } else {
            _tmpFoundOnAccount = _stmt.getText(_columnIndexOfFoundOnAccount)
          }
          val _tmpFriendlyName: String?
          if (_stmt.isNull(_columnIndexOfFriendlyName)) {
            _tmpFriendlyName = null
          } else {
            _tmpFriendlyName = _stmt.getText(_columnIndexOfFriendlyName)
          }
          val _tmpPlacement: String?
          if (_stmt.isNull(_columnIndexOfPlacement)) {
            _tmpPlacement = null
          } else {
            _tmpPlacement = _stmt.getText(_columnIndexOfPlacement)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpOpsStatus: String?
          if (_stmt.isNull(_columnIndexOfOpsStatus)) {
            _tmpOpsStatus = null
          } else {
            _tmpOpsStatus = _stmt.getText(_columnIndexOfOpsStatus)
          }
          val _tmpDeviceType: String?
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          }
          val _tmpCmaCategory: String?
          if (_stmt.isNull(_columnIndexOfCmaCategory)) {
            _tmpCmaCategory = null
          } else {
            _tmpCmaCategory = _stmt.getText(_columnIndexOfCmaCategory)
          }
          val _tmpCmaDevType: String?
          if (_stmt.isNull(_columnIndexOfCmaDevType)) {
            _tmpCmaDevType = null
          } else {
            _tmpCmaDevType = _stmt.getText(_columnIndexOfCmaDevType)
          }
          val _tmpHostname: String?
          if (_stmt.isNull(_columnIndexOfHostname)) {
            _tmpHostname = null
          } else {
            _tmpHostname = _stmt.getText(_columnIndexOfHostname)
          }
          // Same positional mapping as the other RouterDetail reads.
          _item = RouterDetail(_tmpRouterId,_tmpCmaDisplayName,_tmpCmaEquipmentType,_tmpCmaEquipmentTypeDisplay,_tmpConnType,_tmpDeviceMac,_tmpDeviceSerial,_tmpFoundOnAccount,_tmpFriendlyName,_tmpPlacement,_tmpStatus,_tmpOpsStatus,_tmpDeviceType,_tmpCmaCategory,_tmpCmaDevType,_tmpHostname)
          _result.add(_item)
        }
        _result
      }
    }
  }

  /**
   * Flow of the first router whose deviceMac ends with the given text, paired with its device.
   * LIKE '%' || ? matches a suffix and ignores ASCII case, so '4f:10' matches '00:11:22:33:4F:10'.
   * An empty argument matches every non-null deviceMac, and a % or _ inside the argument acts as a
   * wildcard.
   */
  public override fun getRouterByMac(mac: String): Flow<NetworkPoint?> {
    val _sql: String = "SELECT * FROM cma_routers where deviceMac LIKE  '%' || ?"
    // Transaction and observed tables are the same as in getGateway, so changes to cma_devices
    // also produce a new emission.
    return createFlow(__db, true, arrayOf("cma_devices", "cma_routers")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        // The bound value stays in place across the reset below, so the second pass runs with the
        // same filter.
        _stmt.bindText(_argIndex, mac)
        val _columnIndexOfRouterId: Int = getColumnIndexOrThrow(_stmt, "routerId")
        val _columnIndexOfCmaDisplayName: Int = getColumnIndexOrThrow(_stmt, "cmaDisplayName")
        val _columnIndexOfCmaEquipmentType: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentType")
        val _columnIndexOfCmaEquipmentTypeDisplay: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentTypeDisplay")
        val _columnIndexOfConnType: Int = getColumnIndexOrThrow(_stmt, "connType")
        val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "deviceMac")
        val _columnIndexOfDeviceSerial: Int = getColumnIndexOrThrow(_stmt, "deviceSerial")
        val _columnIndexOfFoundOnAccount: Int = getColumnIndexOrThrow(_stmt, "foundOnAccount")
        val _columnIndexOfFriendlyName: Int = getColumnIndexOrThrow(_stmt, "friendlyName")
        val _columnIndexOfPlacement: Int = getColumnIndexOrThrow(_stmt, "placement")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfOpsStatus: Int = getColumnIndexOrThrow(_stmt, "opsStatus")
        val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
        val _columnIndexOfCmaCategory: Int = getColumnIndexOrThrow(_stmt, "cmaCategory")
        val _columnIndexOfCmaDevType: Int = getColumnIndexOrThrow(_stmt, "cmaDevType")
        val _columnIndexOfHostname: Int = getColumnIndexOrThrow(_stmt, "hostname")
        // First pass collects the MACs, then the matching devices are loaded
        val _collectionDeviceDetail: ArrayMap<String, DeviceDetail?> = ArrayMap<String, DeviceDetail?>()
        // First pass over every suffix match, collecting each distinct full deviceMac as a key,
        // even though only the first row is used afterwards.
        while (_stmt.step()) {
          val _tmpKey: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpKey = null
          } else {
            _tmpKey = _stmt.getText(_columnIndexOfDeviceMac)
          }
          if (_tmpKey != null) {
            _collectionDeviceDetail.put(_tmpKey, null)
          }
        }
        // Rewinds while keeping the binding, so the second pass sees the same matching rows.
        _stmt.reset()
        // Looks up devices for all collected MACs in one query.
        __fetchRelationshipcmaDevicesAscomOptimumCmaCoreDataLocalModelDeviceDetail(_connection, _collectionDeviceDetail)
        // Only the first matching row is used. With a short suffix, several rows may match, and
        // which one is taken depends on SQLite's order.
        val _result: NetworkPoint?
        if (_stmt.step()) {
          // Null only if every column of the matched row is NULL.
          val _tmpRouter: RouterDetail?
          if (_stmt.isNull(_columnIndexOfRouterId) && _stmt.isNull(_columnIndexOfCmaDisplayName) && _stmt.isNull(_columnIndexOfCmaEquipmentType) && _stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay) && _stmt.isNull(_columnIndexOfConnType) && _stmt.isNull(_columnIndexOfDeviceMac) && _stmt.isNull(_columnIndexOfDeviceSerial) && _stmt.isNull(_columnIndexOfFoundOnAccount) && _stmt.isNull(_columnIndexOfFriendlyName) && _stmt.isNull(_columnIndexOfPlacement) && _stmt.isNull(_columnIndexOfStatus) && _stmt.isNull(_columnIndexOfOpsStatus) && _stmt.isNull(_columnIndexOfDeviceType) && _stmt.isNull(_columnIndexOfCmaCategory) && _stmt.isNull(_columnIndexOfCmaDevType) && _stmt.isNull(_columnIndexOfHostname)) {
            _tmpRouter = null
          } else {
            val _tmpRouterId: Int
            _tmpRouterId = _stmt.getLong(_columnIndexOfRouterId).toInt()
            val _tmpCmaDisplayName: String?
            if (_stmt.isNull(_columnIndexOfCmaDisplayName)) {
              _tmpCmaDisplayName = null
            } else {
              _tmpCmaDisplayName = _stmt.getText(_columnIndexOfCmaDisplayName)
            }
            val _tmpCmaEquipmentType: String?
            if (_stmt.isNull(_columnIndexOfCmaEquipmentType)) {
              _tmpCmaEquipmentType = null
            } else {
              _tmpCmaEquipmentType = _stmt.getText(_columnIndexOfCmaEquipmentType)
            }
            val _tmpCmaEquipmentTypeDisplay: String?
            if (_stmt.isNull(_columnIndexOfCmaEquipmentTypeDisplay)) {
              _tmpCmaEquipmentTypeDisplay = null
            } else {
              _tmpCmaEquipmentTypeDisplay = _stmt.getText(_columnIndexOfCmaEquipmentTypeDisplay)
            }
            val _tmpConnType: String?
            if (_stmt.isNull(_columnIndexOfConnType)) {
              _tmpConnType = null
            } else {
              _tmpConnType = _stmt.getText(_columnIndexOfConnType)
            }
            val _tmpDeviceMac: String?
            if (_stmt.isNull(_columnIndexOfDeviceMac)) {
              _tmpDeviceMac = null
            } else {
              _tmpDeviceMac = _stmt.getText(_columnIndexOfDeviceMac)
            }
            val _tmpDeviceSerial: String
            _tmpDeviceSerial = _stmt.getText(_columnIndexOfDeviceSerial)
            val _tmpFoundOnAccount: String?
            if (_stmt.isNull(_columnIndexOfFoundOnAccount)) {
              _tmpFoundOnAccount = null
            } else {
              _tmpFoundOnAccount = _stmt.getText(_columnIndexOfFoundOnAccount)
            }
            val _tmpFriendlyName: String?
            if (_stmt.isNull(_columnIndexOfFriendlyName)) {
              _tmpFriendlyName = null
            } else {
              _tmpFriendlyName = _stmt.getText(_columnIndexOfFriendlyName)
            }
            val _tmpPlacement: String?
            if (_stmt.isNull(_columnIndexOfPlacement)) {
              _tmpPlacement = null
            } else {
              _tmpPlacement = _stmt.getText(_columnIndexOfPlacement)
            }
            val _tmpStatus: String?
            if (_stmt.isNull(_columnIndexOfStatus)) {
              _tmpStatus = null
            } else {
              _tmpStatus = _stmt.getText(_columnIndexOfStatus)
            }
            val _tmpOpsStatus: String?
            if (_stmt.isNull(_columnIndexOfOpsStatus)) {
              _tmpOpsStatus = null
            } else {
              _tmpOpsStatus = _stmt.getText(_columnIndexOfOpsStatus)
            }
            val _tmpDeviceType: String?
            if (_stmt.isNull(_columnIndexOfDeviceType)) {
              _tmpDeviceType = null
            } else {
              _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
            }
            val _tmpCmaCategory: String?
            if (_stmt.isNull(_columnIndexOfCmaCategory)) {
              _tmpCmaCategory = null
            } else {
              _tmpCmaCategory = _stmt.getText(_columnIndexOfCmaCategory)
            }
            val _tmpCmaDevType: String?
            if (_stmt.isNull(_columnIndexOfCmaDevType)) {
              _tmpCmaDevType = null
            } else {
              _tmpCmaDevType = _stmt.getText(_columnIndexOfCmaDevType)
            }
            val _tmpHostname: String?
            if (_stmt.isNull(_columnIndexOfHostname)) {
              _tmpHostname = null
            } else {
              _tmpHostname = _stmt.getText(_columnIndexOfHostname)
            }
            _tmpRouter = RouterDetail(_tmpRouterId,_tmpCmaDisplayName,_tmpCmaEquipmentType,_tmpCmaEquipmentTypeDisplay,_tmpConnType,_tmpDeviceMac,_tmpDeviceSerial,_tmpFoundOnAccount,_tmpFriendlyName,_tmpPlacement,_tmpStatus,_tmpOpsStatus,_tmpDeviceType,_tmpCmaCategory,_tmpCmaDevType,_tmpHostname)
          }
          val _tmpDevice: DeviceDetail?
          val _tmpDeviceMac_1: String?
          if (_stmt.isNull(_columnIndexOfDeviceMac)) {
            _tmpDeviceMac_1 = null
          } else {
            _tmpDeviceMac_1 = _stmt.getText(_columnIndexOfDeviceMac)
          }
          // The key is the row's full deviceMac, not the suffix passed in, so the lookup hits the
          // same key the first pass stored.
          if (_tmpDeviceMac_1 != null) {
            _tmpDevice = _collectionDeviceDetail[_tmpDeviceMac_1]
          } else {
            _tmpDevice = null
          }
          // The router may be null and the device may be null, independently of each other.
          _result = NetworkPoint(_tmpRouter,_tmpDevice)
        } else {
          // No deviceMac ends with the given text: the Flow emits null.
          _result = null
        }
        _result
      }
    }
  }

  // Fills the map with the cma_devices rows whose mac is one of its keys
  private fun __fetchRelationshipcmaDevicesAscomOptimumCmaCoreDataLocalModelDeviceDetail(_connection: SQLiteConnection, _map: ArrayMap<String, DeviceDetail?>) {
    // Key set of the map. Its size sets the number of placeholders, and its iteration order sets
    // the binding order.
    val __mapKeySet: Set<String> = _map.keys
    // Nothing to look up: no statement is prepared and the map is left as it is, for example when
    // every router row had a NULL deviceMac.
    if (__mapKeySet.isEmpty()) {
      return
    }
    // SQLite limits the number of bound parameters, so large maps are queried in batches
    if (_map.size > 999) {
      // recursiveFetchArrayMap splits the map into smaller maps, runs this method on each through
      // the lambda, and copies their filled values back into _map. For 1,500 keys it therefore
      // issues more than one IN query.
      recursiveFetchArrayMap(_map, false) { _tmpMap ->
        __fetchRelationshipcmaDevicesAscomOptimumCmaCoreDataLocalModelDeviceDetail(_connection, _tmpMap)
      }
      // Returns here so that the full map is not queried again after the batches.
      return
    }
    // The IN list gets one placeholder per key. The key values are bound to the statement and are
    // never pasted into the SQL text.
    val _stringBuilder: StringBuilder = StringBuilder()
    // The column list is explicit, so the fixed indexes below, cca2g at 0 through isStream at 38,
    // depend on this exact order.
    _stringBuilder.append("SELECT `cca2g`,`cca5g`,`cmaCategory`,`cmaDevType`,`color`,`connType`,`deviceType`,`dualBand`,`friendlyName`,`hostname`,`interfaceX`,`ip`,`isMaster`,`location`,`mac`,`mimo`,`pid`,`profile`,`serial`,`status`,`support11v`,`techType`,`vendor`,`source`,`idle`,`targetType`,`exPlacement`,`equipType`,`equipTypeDisplay`,`cmaDisplayName`,`recDisconn`,`recDisconnTime`,`recTimeStamp`,`recVisited`,`band`,`isRecentDisconn`,`homeQoeScore`,`isShown`,`isStream` FROM `cma_devices` WHERE `mac` IN (")
    val _inputSize: Int = __mapKeySet.size
    // Appends _inputSize placeholders separated by commas; for example, 3 keys give '?,?,?'.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Prepared outside use, so the try/finally below is what closes it.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Bound in key-set order starting at index 1: for keys A and B, A fills 1 and B fills 2.
    for (item in __mapKeySet) {
      _stmt.bindText(_argIndex, item)
      _argIndex++
    }
    try {
      // mac is looked up by name to serve as the map key. The value -1 means the column is not in
      // the result.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "mac")
      if (_itemKeyIndex == -1) {
        // The finally block still runs on this early return, and every map value stays null.
        return
      }
      // These indexes are positions in the SELECT list above, not looked up by name, and they are
      // used without checking.
      val _columnIndexOfCca2g: Int = 0
      val _columnIndexOfCca5g: Int = 1
      val _columnIndexOfCmaCategory: Int = 2
      val _columnIndexOfCmaDevType: Int = 3
      val _columnIndexOfColor: Int = 4
      val _columnIndexOfConnType: Int = 5
      val _columnIndexOfDeviceType: Int = 6
      val _columnIndexOfDualBand: Int = 7
      val _columnIndexOfFriendlyName: Int = 8
      val _columnIndexOfHostname: Int = 9
      val _columnIndexOfInterfaceX: Int = 10
      val _columnIndexOfIp: Int = 11
      val _columnIndexOfIsMaster: Int = 12
      val _columnIndexOfLocation: Int = 13
      // mac is at position 14, the same column that _itemKeyIndex points to.
      val _columnIndexOfMac: Int = 14
      val _columnIndexOfMimo: Int = 15
      val _columnIndexOfPid: Int = 16
      val _columnIndexOfProfile: Int = 17
      val _columnIndexOfSerial: Int = 18
      val _columnIndexOfStatus: Int = 19
      val _columnIndexOfSupport11v: Int = 20
      val _columnIndexOfTechType: Int = 21
      val _columnIndexOfVendor: Int = 22
      val _columnIndexOfSource: Int = 23
      val _columnIndexOfIdle: Int = 24
      val _columnIndexOfTargetType: Int = 25
      val _columnIndexOfExPlacement: Int = 26
      val _columnIndexOfEquipType: Int = 27
      val _columnIndexOfEquipTypeDisplay: Int = 28
      val _columnIndexOfCmaDisplayName: Int = 29
      val _columnIndexOfRecDisconn: Int = 30
      val _columnIndexOfRecDisconnTime: Int = 31
      val _columnIndexOfRecTimeStamp: Int = 32
      val _columnIndexOfRecVisited: Int = 33
      val _columnIndexOfBand: Int = 34
      val _columnIndexOfIsRecentDisconn: Int = 35
      val _columnIndexOfHomeQoeScore: Int = 36
      val _columnIndexOfIsShown: Int = 37
      val _columnIndexOfIsStream: Int = 38
      // Each device row fills the map entry for its mac. If two cma_devices rows share a mac, the
      // one read later replaces the earlier one.
      while (_stmt.step()) {
        val _key: String
        // The key is read as text with no null check. A NULL mac cannot satisfy the IN test, so
        // every row returned has a value here.
        _key = _stmt.getText(_itemKeyIndex)
        // Rows whose mac is not an exact key of the map are skipped, so only keys that were asked
        // for receive a value.
        if (_map.containsKey(_key)) {
          val _item_1: DeviceDetail?
          val _tmpCca2g: String?
          if (_stmt.isNull(_columnIndexOfCca2g)) {
            _tmpCca2g = null
          } else {
            _tmpCca2g = _stmt.getText(_columnIndexOfCca2g)
          }
          val _tmpCca5g: String?
          if (_stmt.isNull(_columnIndexOfCca5g)) {
            _tmpCca5g = null
          } else {
            _tmpCca5g = _stmt.getText(_columnIndexOfCca5g)
          }
          val _tmpCmaCategory: String?
          if (_stmt.isNull(_columnIndexOfCmaCategory)) {
            _tmpCmaCategory = null
          } else {
            _tmpCmaCategory = _stmt.getText(_columnIndexOfCmaCategory)
          }
          val _tmpCmaDevType: String?
          if (_stmt.isNull(_columnIndexOfCmaDevType)) {
            _tmpCmaDevType = null
          } else {
            _tmpCmaDevType = _stmt.getText(_columnIndexOfCmaDevType)
          }
          val _tmpColor: String?
          if (_stmt.isNull(_columnIndexOfColor)) {
            _tmpColor = null
          } else {
            _tmpColor = _stmt.getText(_columnIndexOfColor)
          }
          val _tmpConnType: String?
          if (_stmt.isNull(_columnIndexOfConnType)) {
            _tmpConnType = null
          } else {
            _tmpConnType = _stmt.getText(_columnIndexOfConnType)
          }
          val _tmpDeviceType: String?
          if (_stmt.isNull(_columnIndexOfDeviceType)) {
            _tmpDeviceType = null
          } else {
            _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
          }
          val _tmpDualBand: String?
          if (_stmt.isNull(_columnIndexOfDualBand)) {
            _tmpDualBand = null
          } else {
            _tmpDualBand = _stmt.getText(_columnIndexOfDualBand)
          }
          val _tmpFriendlyName: String?
          if (_stmt.isNull(_columnIndexOfFriendlyName)) {
            _tmpFriendlyName = null
          } else {
            _tmpFriendlyName = _stmt.getText(_columnIndexOfFriendlyName)
          }
          val _tmpHostname: String?
          if (_stmt.isNull(_columnIndexOfHostname)) {
            _tmpHostname = null
          } else {
            _tmpHostname = _stmt.getText(_columnIndexOfHostname)
          }
          val _tmpInterfaceX: String?
          if (_stmt.isNull(_columnIndexOfInterfaceX)) {
            _tmpInterfaceX = null
          } else {
            _tmpInterfaceX = _stmt.getText(_columnIndexOfInterfaceX)
          }
          val _tmpIp: String?
          if (_stmt.isNull(_columnIndexOfIp)) {
            _tmpIp = null
          } else {
            _tmpIp = _stmt.getText(_columnIndexOfIp)
          }
          val _tmpIsMaster: String?
          if (_stmt.isNull(_columnIndexOfIsMaster)) {
            _tmpIsMaster = null
          } else {
            _tmpIsMaster = _stmt.getText(_columnIndexOfIsMaster)
          }
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpMac: String
          // mac is read without a null check, matching the non-null field of DeviceDetail.
          _tmpMac = _stmt.getText(_columnIndexOfMac)
          val _tmpMimo: String?
          if (_stmt.isNull(_columnIndexOfMimo)) {
            _tmpMimo = null
          } else {
            _tmpMimo = _stmt.getText(_columnIndexOfMimo)
          }
          val _tmpPid: Int
          // pid is a non-null Int, read as a 64-bit value and narrowed with toInt.
          _tmpPid = _stmt.getLong(_columnIndexOfPid).toInt()
          val _tmpProfile: String?
          if (_stmt.isNull(_columnIndexOfProfile)) {
            _tmpProfile = null
          } else {
            _tmpProfile = _stmt.getText(_columnIndexOfProfile)
          }
          val _tmpSerial: String?
          if (_stmt.isNull(_columnIndexOfSerial)) {
            _tmpSerial = null
          } else {
            _tmpSerial = _stmt.getText(_columnIndexOfSerial)
          }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpSupport11v: String?
          if (_stmt.isNull(_columnIndexOfSupport11v)) {
            _tmpSupport11v = null
          } else {
            _tmpSupport11v = _stmt.getText(_columnIndexOfSupport11v)
          }
          val _tmpTechType: String?
          if (_stmt.isNull(_columnIndexOfTechType)) {
            _tmpTechType = null
          } else {
            _tmpTechType = _stmt.getText(_columnIndexOfTechType)
          }
          val _tmpVendor: String?
          if (_stmt.isNull(_columnIndexOfVendor)) {
            _tmpVendor = null
          } else {
            _tmpVendor = _stmt.getText(_columnIndexOfVendor)
          }
          val _tmpSource: String?
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource)
          }
          val _tmpIdle: String?
          if (_stmt.isNull(_columnIndexOfIdle)) {
            _tmpIdle = null
          } else {
            _tmpIdle = _stmt.getText(_columnIndexOfIdle)
          }
          val _tmpTargetType: String?
          if (_stmt.isNull(_columnIndexOfTargetType)) {
            _tmpTargetType = null
          } else {
            _tmpTargetType = _stmt.getText(_columnIndexOfTargetType)
          }
          val _tmpExPlacement: String?
          if (_stmt.isNull(_columnIndexOfExPlacement)) {
            _tmpExPlacement = null
          } else {
            _tmpExPlacement = _stmt.getText(_columnIndexOfExPlacement)
          }
          val _tmpEquipType: String?
          if (_stmt.isNull(_columnIndexOfEquipType)) {
            _tmpEquipType = null
          } else {
            _tmpEquipType = _stmt.getText(_columnIndexOfEquipType)
          }
          val _tmpEquipTypeDisplay: String?
          if (_stmt.isNull(_columnIndexOfEquipTypeDisplay)) {
            _tmpEquipTypeDisplay = null
          } else {
            _tmpEquipTypeDisplay = _stmt.getText(_columnIndexOfEquipTypeDisplay)
          }
          val _tmpCmaDisplayName: String?
          if (_stmt.isNull(_columnIndexOfCmaDisplayName)) {
            _tmpCmaDisplayName = null
          } else {
            _tmpCmaDisplayName = _stmt.getText(_columnIndexOfCmaDisplayName)
          }
          // Nullable Booleans are stored as integers: NULL stays null, 0 becomes false, and any
          // other value, such as 1 or 2, becomes true. recVisited and isRecentDisconn below follow
          // the same rule.
          val _tmpRecDisconn: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfRecDisconn)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfRecDisconn).toInt()
          }
          _tmpRecDisconn = _tmp?.let { it != 0 }
          // Time values stay as Long with no conversion, in whatever unit was stored.
          val _tmpRecDisconnTime: Long?
          if (_stmt.isNull(_columnIndexOfRecDisconnTime)) {
            _tmpRecDisconnTime = null
          } else {
            _tmpRecDisconnTime = _stmt.getLong(_columnIndexOfRecDisconnTime)
          }
          val _tmpRecTimeStamp: Long?
          if (_stmt.isNull(_columnIndexOfRecTimeStamp)) {
            _tmpRecTimeStamp = null
          } else {
            _tmpRecTimeStamp = _stmt.getLong(_columnIndexOfRecTimeStamp)
          }
          val _tmpRecVisited: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfRecVisited)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfRecVisited).toInt()
          }
          _tmpRecVisited = _tmp_1?.let { it != 0 }
          val _tmpBand: String?
          if (_stmt.isNull(_columnIndexOfBand)) {
            _tmpBand = null
          } else {
            _tmpBand = _stmt.getText(_columnIndexOfBand)
          }
          val _tmpIsRecentDisconn: Boolean?
          val _tmp_2: Int?
          if (_stmt.isNull(_columnIndexOfIsRecentDisconn)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getLong(_columnIndexOfIsRecentDisconn).toInt()
          }
          _tmpIsRecentDisconn = _tmp_2?.let { it != 0 }
          val _tmpHomeQoeScore: String?
          if (_stmt.isNull(_columnIndexOfHomeQoeScore)) {
            _tmpHomeQoeScore = null
          } else {
            _tmpHomeQoeScore = _stmt.getText(_columnIndexOfHomeQoeScore)
          }
          // isShown and isStream are non-null Booleans read without a null check first: 0 becomes
          // false and any non-zero integer becomes true.
          val _tmpIsShown: Boolean
          _tmpIsShown = _stmt.getLong(_columnIndexOfIsShown).toInt() != 0
          val _tmpIsStream: Boolean
          _tmpIsStream = _stmt.getLong(_columnIndexOfIsStream).toInt() != 0
          // Positional call with 39 values in the order of the SELECT list. Adding a column means
          // changing the SQL, the fixed indexes and this call together.
          _item_1 = DeviceDetail(_tmpCca2g,_tmpCca5g,_tmpCmaCategory,_tmpCmaDevType,_tmpColor,_tmpConnType,_tmpDeviceType,_tmpDualBand,_tmpFriendlyName,_tmpHostname,_tmpInterfaceX,_tmpIp,_tmpIsMaster,_tmpLocation,_tmpMac,_tmpMimo,_tmpPid,_tmpProfile,_tmpSerial,_tmpStatus,_tmpSupport11v,_tmpTechType,_tmpVendor,_tmpSource,_tmpIdle,_tmpTargetType,_tmpExPlacement,_tmpEquipType,_tmpEquipTypeDisplay,_tmpCmaDisplayName,_tmpRecDisconn,_tmpRecDisconnTime,_tmpRecTimeStamp,_tmpRecVisited,_tmpBand,_tmpIsRecentDisconn,_tmpHomeQoeScore,_tmpIsShown,_tmpIsStream)
          // Assigning to an existing key replaces its value without adding a key, so the map's key
          // set never grows here.
          _map[_key] = _item_1
        }
      }
    } finally {
      // Closes the statement at the normal end of the loop, on the early return, or when stepping
      // throws.
      _stmt.close()
    }
  }

  /**
   * Lists the type converters this DAO needs. The list is empty, because every column is read
   * directly as a String, Int, Long or Boolean.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
