/*
 * Stores one operational-status record per id in the operationalStatus table and reads it back.
 * Each OperationalStatusDataHolder pairs a text id with a GetOperationalStatusResponse, and that
 * response's seventeen fields are flattened into columns 2 to 18. Plain strings and the error
 * integer are stored directly, the Boolean flag is stored as 1 or 0, and the cm and router objects
 * pass through customTypeConvertor to become text. setOperationalStatus writes through the insert
 * adapter, and the two read methods run a query, map the first row if there is one, and rebuild
 * the nested objects in the same column order. Every database call runs synchronously through
 * performBlocking on the RoomDatabase passed in.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.zentano.cma.core.data.local.model.OperationalStatusDataHolder
import com.zentano.cma.feature_mywifi.data.model.lightspeed.Cm
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.Router
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class OperationalStatusDao_Impl(
  private val __db: RoomDatabase,
) : OperationalStatusDao {
  /**
   * One converter instance is shared by the insert adapter and both readers. It turns the cm and
   * router objects into text for columns 2 and 17 and back again, so both directions must agree
   * for a row to survive a round trip.
   */
  private val customTypeConvertor: CustomTypeConvertor = CustomTypeConvertor()


  /**
   * Holds the INSERT statement and its binding logic; setOperationalStatus is its only user in
   * this class.
   */
  private val insertAdapterOfOperationalStatusDataHolder: EntityInsertAdapter<OperationalStatusDataHolder>
      = object : EntityInsertAdapter<OperationalStatusDataHolder>() {
    // With INSERT OR REPLACE, a write that clashes with an existing row on a primary or unique key
    // overwrites that row instead of failing. The eighteen placeholders are numbered 1 to 18 in
    // the listed column order, and bind must follow that order exactly.
    protected override fun createQuery(): String = "INSERT OR REPLACE INTO `operationalStatus` (`id`,`cm`,`equipId`,`firmware`,`hwVersion`,`name`,`oltcardid`,`oltip`,`oltname`,`oltonuid`,`oltponportid`,`operationalStatus`,`error`,`desc`,`requestId`,`opsStatus`,`router`,`gatewayOnlineRouterOffline`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Placeholder n is bound to the nth listed column. Each nullable value is checked first and
    // sent as SQL NULL when it is absent, because bindText and bindLong take non-null values. The
    // !! re-reads the property after the check, since Kotlin cannot smart-cast a property of
    // another object.
    protected override fun bind(statement: SQLiteStatement, entity: OperationalStatusDataHolder) {
      statement.bindText(1, entity.id)
      // The converter's result, not the cm object itself, decides between NULL and text, so a
      // converter that returns null for a present cm also stores NULL.
      val _tmp: String? = customTypeConvertor.fromcmToString(entity.operationalStatus.cm)
      if (_tmp == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmp)
      }
      if (entity.operationalStatus.equipId == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, entity.operationalStatus.equipId!!)
      }
      if (entity.operationalStatus.firmware == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, entity.operationalStatus.firmware!!)
      }
      if (entity.operationalStatus.hwVersion == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, entity.operationalStatus.hwVersion!!)
      }
      if (entity.operationalStatus.name == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, entity.operationalStatus.name!!)
      }
      if (entity.operationalStatus.oltcardid == null) {
        statement.bindNull(7)
      } else {
        statement.bindText(7, entity.operationalStatus.oltcardid!!)
      }
      if (entity.operationalStatus.oltip == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, entity.operationalStatus.oltip!!)
      }
      if (entity.operationalStatus.oltname == null) {
        statement.bindNull(9)
      } else {
        statement.bindText(9, entity.operationalStatus.oltname!!)
      }
      if (entity.operationalStatus.oltonuid == null) {
        statement.bindNull(10)
      } else {
        statement.bindText(10, entity.operationalStatus.oltonuid!!)
      }
      if (entity.operationalStatus.oltponportid == null) {
        statement.bindNull(11)
      } else {
        statement.bindText(11, entity.operationalStatus.oltponportid!!)
      }
      if (entity.operationalStatus.operationalStatus == null) {
        statement.bindNull(12)
      } else {
        statement.bindText(12, entity.operationalStatus.operationalStatus!!)
      }
      if (entity.operationalStatus.error == null) {
        statement.bindNull(13)
      } else {
        // The Int error code is widened to Long for bindLong, and the readers narrow it back with
        // toInt. Any Int therefore round-trips unchanged: for example, -1 is stored as -1L and
        // read back as -1.
        statement.bindLong(13, entity.operationalStatus.error!!.toLong())
      }
      if (entity.operationalStatus.desc == null) {
        statement.bindNull(14)
      } else {
        statement.bindText(14, entity.operationalStatus.desc!!)
      }
      if (entity.operationalStatus.requestId == null) {
        statement.bindNull(15)
      } else {
        statement.bindText(15, entity.operationalStatus.requestId!!)
      }
      if (entity.operationalStatus.opsStatus == null) {
        statement.bindNull(16)
      } else {
        statement.bindText(16, entity.operationalStatus.opsStatus!!)
      }
      // router follows the same converter-driven NULL rule as cm and lands in column 17.
      val _tmp_1: String? =
          customTypeConvertor.fromRouterToString(entity.operationalStatus.router)
      if (_tmp_1 == null) {
        statement.bindNull(17)
      } else {
        statement.bindText(17, _tmp_1)
      }
      // The nullable Boolean keeps three states: null stays SQL NULL, true is stored as 1 and
      // false as 0. getRouterStatusIfOffline depends on this 1 encoding in its WHERE clause.
      val _tmp_2: Int? = if (entity.operationalStatus.gatewayOnlineRouterOffline == null) {
        null
      } else {
        if (entity.operationalStatus.gatewayOnlineRouterOffline!!) 1 else 0
      }
      if (_tmp_2 == null) {
        statement.bindNull(18)
      } else {
        statement.bindLong(18, _tmp_2.toLong())
      }
    }
  }

  /**
   * Returns the row whose id column equals the argument, or null when nothing matches. The flags
   * passed to performBlocking mark the work as read-only and outside a transaction. If several
   * rows share the id, only the first one SQLite returns is mapped.
   */
  public override fun getOperationalStatus(id: String): OperationalStatusDataHolder? =
      performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM operationalStatus where id = ?"
    // The finally block closes the statement whether the mapping succeeds or throws.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // Placeholder numbering starts at 1, so the id fills the single ? in the query.
      _stmt.bindText(_argIndex, id)
      // Indexes are looked up by name rather than assumed, because SELECT * returns columns in
      // table order. A missing column throws here, before any row is read.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCm: Int = getColumnIndexOrThrow(_stmt, "cm")
      val _columnIndexOfEquipId: Int = getColumnIndexOrThrow(_stmt, "equipId")
      val _columnIndexOfFirmware: Int = getColumnIndexOrThrow(_stmt, "firmware")
      val _columnIndexOfHwVersion: Int = getColumnIndexOrThrow(_stmt, "hwVersion")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfOltcardid: Int = getColumnIndexOrThrow(_stmt, "oltcardid")
      val _columnIndexOfOltip: Int = getColumnIndexOrThrow(_stmt, "oltip")
      val _columnIndexOfOltname: Int = getColumnIndexOrThrow(_stmt, "oltname")
      val _columnIndexOfOltonuid: Int = getColumnIndexOrThrow(_stmt, "oltonuid")
      val _columnIndexOfOltponportid: Int = getColumnIndexOrThrow(_stmt, "oltponportid")
      val _columnIndexOfOperationalStatus: Int = getColumnIndexOrThrow(_stmt, "operationalStatus")
      val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
      val _columnIndexOfDesc: Int = getColumnIndexOrThrow(_stmt, "desc")
      val _columnIndexOfRequestId: Int = getColumnIndexOrThrow(_stmt, "requestId")
      val _columnIndexOfOpsStatus: Int = getColumnIndexOrThrow(_stmt, "opsStatus")
      val _columnIndexOfRouter: Int = getColumnIndexOrThrow(_stmt, "router")
      val _columnIndexOfGatewayOnlineRouterOffline: Int =
          getColumnIndexOrThrow(_stmt, "gatewayOnlineRouterOffline")
      // step returns true when a row is available. It is called only once, so any further matching
      // rows are ignored.
      val _result: OperationalStatusDataHolder?
      if (_stmt.step()) {
        val _tmpId: String
        // id is read with getText and no null check, so the code expects this column to be
        // non-null.
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpOperationalStatus: GetOperationalStatusResponse
        val _tmpCm: Cm?
        val _tmp: String?
        if (_stmt.isNull(_columnIndexOfCm)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(_columnIndexOfCm)
        }
        // A NULL cm column skips the converter and yields a null Cm.
        _tmpCm = if (_tmp == null) {
          null
        } else {
          customTypeConvertor.fromStringTocm(_tmp)
        }
        val _tmpEquipId: String?
        if (_stmt.isNull(_columnIndexOfEquipId)) {
          _tmpEquipId = null
        } else {
          _tmpEquipId = _stmt.getText(_columnIndexOfEquipId)
        }
        val _tmpFirmware: String?
        if (_stmt.isNull(_columnIndexOfFirmware)) {
          _tmpFirmware = null
        } else {
          _tmpFirmware = _stmt.getText(_columnIndexOfFirmware)
        }
        val _tmpHwVersion: String?
        if (_stmt.isNull(_columnIndexOfHwVersion)) {
          _tmpHwVersion = null
        } else {
          _tmpHwVersion = _stmt.getText(_columnIndexOfHwVersion)
        }
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpOltcardid: String?
        if (_stmt.isNull(_columnIndexOfOltcardid)) {
          _tmpOltcardid = null
        } else {
          _tmpOltcardid = _stmt.getText(_columnIndexOfOltcardid)
        }
        val _tmpOltip: String?
        if (_stmt.isNull(_columnIndexOfOltip)) {
          _tmpOltip = null
        } else {
          _tmpOltip = _stmt.getText(_columnIndexOfOltip)
        }
        val _tmpOltname: String?
        if (_stmt.isNull(_columnIndexOfOltname)) {
          _tmpOltname = null
        } else {
          _tmpOltname = _stmt.getText(_columnIndexOfOltname)
        }
        val _tmpOltonuid: String?
        if (_stmt.isNull(_columnIndexOfOltonuid)) {
          _tmpOltonuid = null
        } else {
          _tmpOltonuid = _stmt.getText(_columnIndexOfOltonuid)
        }
        val _tmpOltponportid: String?
        if (_stmt.isNull(_columnIndexOfOltponportid)) {
          _tmpOltponportid = null
        } else {
          _tmpOltponportid = _stmt.getText(_columnIndexOfOltponportid)
        }
        val _tmpOperationalStatus_1: String?
        if (_stmt.isNull(_columnIndexOfOperationalStatus)) {
          _tmpOperationalStatus_1 = null
        } else {
          _tmpOperationalStatus_1 = _stmt.getText(_columnIndexOfOperationalStatus)
        }
        val _tmpError: Int?
        if (_stmt.isNull(_columnIndexOfError)) {
          _tmpError = null
        } else {
          _tmpError = _stmt.getLong(_columnIndexOfError).toInt()
        }
        val _tmpDesc: String?
        if (_stmt.isNull(_columnIndexOfDesc)) {
          _tmpDesc = null
        } else {
          _tmpDesc = _stmt.getText(_columnIndexOfDesc)
        }
        val _tmpRequestId: String?
        if (_stmt.isNull(_columnIndexOfRequestId)) {
          _tmpRequestId = null
        } else {
          _tmpRequestId = _stmt.getText(_columnIndexOfRequestId)
        }
        val _tmpOpsStatus: String?
        if (_stmt.isNull(_columnIndexOfOpsStatus)) {
          _tmpOpsStatus = null
        } else {
          _tmpOpsStatus = _stmt.getText(_columnIndexOfOpsStatus)
        }
        val _tmpRouter: Router?
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfRouter)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfRouter)
        }
        _tmpRouter = if (_tmp_1 == null) {
          null
        } else {
          customTypeConvertor.fromStringToRouter(_tmp_1)
        }
        val _tmpGatewayOnlineRouterOffline: Boolean?
        val _tmp_2: Int?
        if (_stmt.isNull(_columnIndexOfGatewayOnlineRouterOffline)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getLong(_columnIndexOfGatewayOnlineRouterOffline).toInt()
        }
        // Any non-zero value counts as true. For example, a stored 1 gives true, 0 gives false and
        // NULL gives null.
        _tmpGatewayOnlineRouterOffline = if (_tmp_2 == null) {
          null
        } else {
          _tmp_2 != 0
        }
        // The arguments are positional, so they must follow the parameter order of
        // GetOperationalStatusResponse. Swapping two String arguments would still compile but
        // would put data in the wrong fields.
        _tmpOperationalStatus =
            GetOperationalStatusResponse(_tmpCm,_tmpEquipId,_tmpFirmware,_tmpHwVersion,_tmpName,_tmpOltcardid,_tmpOltip,_tmpOltname,_tmpOltonuid,_tmpOltponportid,_tmpOperationalStatus_1,_tmpError,_tmpDesc,_tmpRequestId,_tmpOpsStatus,_tmpRouter,_tmpGatewayOnlineRouterOffline)
        _result = OperationalStatusDataHolder(_tmpId,_tmpOperationalStatus)
      } else {
        // When no row matches, the method returns null rather than throwing.
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns the first row whose opsStatus is the text 'Online' and whose
   * gatewayOnlineRouterOffline flag was stored as true (1), or null if no row qualifies. A row
   * with a NULL flag never matches, because NULL = 1 is not true in SQL. The row is mapped exactly
   * as in getOperationalStatus, and the same read-only flags apply.
   */
  public override fun getRouterStatusIfOffline(): OperationalStatusDataHolder? =
      performBlocking(__db, true, false) { _connection ->
    val _sql: String =
        "SELECT * FROM operationalStatus where opsStatus='Online' and gatewayOnlineRouterOffline = 1"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfCm: Int = getColumnIndexOrThrow(_stmt, "cm")
      val _columnIndexOfEquipId: Int = getColumnIndexOrThrow(_stmt, "equipId")
      val _columnIndexOfFirmware: Int = getColumnIndexOrThrow(_stmt, "firmware")
      val _columnIndexOfHwVersion: Int = getColumnIndexOrThrow(_stmt, "hwVersion")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfOltcardid: Int = getColumnIndexOrThrow(_stmt, "oltcardid")
      val _columnIndexOfOltip: Int = getColumnIndexOrThrow(_stmt, "oltip")
      val _columnIndexOfOltname: Int = getColumnIndexOrThrow(_stmt, "oltname")
      val _columnIndexOfOltonuid: Int = getColumnIndexOrThrow(_stmt, "oltonuid")
      val _columnIndexOfOltponportid: Int = getColumnIndexOrThrow(_stmt, "oltponportid")
      val _columnIndexOfOperationalStatus: Int = getColumnIndexOrThrow(_stmt, "operationalStatus")
      val _columnIndexOfError: Int = getColumnIndexOrThrow(_stmt, "error")
      val _columnIndexOfDesc: Int = getColumnIndexOrThrow(_stmt, "desc")
      val _columnIndexOfRequestId: Int = getColumnIndexOrThrow(_stmt, "requestId")
      val _columnIndexOfOpsStatus: Int = getColumnIndexOrThrow(_stmt, "opsStatus")
      val _columnIndexOfRouter: Int = getColumnIndexOrThrow(_stmt, "router")
      val _columnIndexOfGatewayOnlineRouterOffline: Int =
          getColumnIndexOrThrow(_stmt, "gatewayOnlineRouterOffline")
      // There is no ORDER BY, so when several rows qualify, SQLite does not define which one comes
      // first.
      val _result: OperationalStatusDataHolder?
      if (_stmt.step()) {
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpOperationalStatus: GetOperationalStatusResponse
        val _tmpCm: Cm?
        val _tmp: String?
        if (_stmt.isNull(_columnIndexOfCm)) {
          _tmp = null
        } else {
          _tmp = _stmt.getText(_columnIndexOfCm)
        }
        _tmpCm = if (_tmp == null) {
          null
        } else {
          customTypeConvertor.fromStringTocm(_tmp)
        }
        val _tmpEquipId: String?
        if (_stmt.isNull(_columnIndexOfEquipId)) {
          _tmpEquipId = null
        } else {
          _tmpEquipId = _stmt.getText(_columnIndexOfEquipId)
        }
        val _tmpFirmware: String?
        if (_stmt.isNull(_columnIndexOfFirmware)) {
          _tmpFirmware = null
        } else {
          _tmpFirmware = _stmt.getText(_columnIndexOfFirmware)
        }
        val _tmpHwVersion: String?
        if (_stmt.isNull(_columnIndexOfHwVersion)) {
          _tmpHwVersion = null
        } else {
          _tmpHwVersion = _stmt.getText(_columnIndexOfHwVersion)
        }
        val _tmpName: String?
        if (_stmt.isNull(_columnIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _stmt.getText(_columnIndexOfName)
        }
        val _tmpOltcardid: String?
        if (_stmt.isNull(_columnIndexOfOltcardid)) {
          _tmpOltcardid = null
        } else {
          _tmpOltcardid = _stmt.getText(_columnIndexOfOltcardid)
        }
        val _tmpOltip: String?
        if (_stmt.isNull(_columnIndexOfOltip)) {
          _tmpOltip = null
        } else {
          _tmpOltip = _stmt.getText(_columnIndexOfOltip)
        }
        val _tmpOltname: String?
        if (_stmt.isNull(_columnIndexOfOltname)) {
          _tmpOltname = null
        } else {
          _tmpOltname = _stmt.getText(_columnIndexOfOltname)
        }
        val _tmpOltonuid: String?
        if (_stmt.isNull(_columnIndexOfOltonuid)) {
          _tmpOltonuid = null
        } else {
          _tmpOltonuid = _stmt.getText(_columnIndexOfOltonuid)
        }
        val _tmpOltponportid: String?
        if (_stmt.isNull(_columnIndexOfOltponportid)) {
          _tmpOltponportid = null
        } else {
          _tmpOltponportid = _stmt.getText(_columnIndexOfOltponportid)
        }
        val _tmpOperationalStatus_1: String?
        if (_stmt.isNull(_columnIndexOfOperationalStatus)) {
          _tmpOperationalStatus_1 = null
        } else {
          _tmpOperationalStatus_1 = _stmt.getText(_columnIndexOfOperationalStatus)
        }
        val _tmpError: Int?
        if (_stmt.isNull(_columnIndexOfError)) {
          _tmpError = null
        } else {
          _tmpError = _stmt.getLong(_columnIndexOfError).toInt()
        }
        val _tmpDesc: String?
        if (_stmt.isNull(_columnIndexOfDesc)) {
          _tmpDesc = null
        } else {
          _tmpDesc = _stmt.getText(_columnIndexOfDesc)
        }
        val _tmpRequestId: String?
        if (_stmt.isNull(_columnIndexOfRequestId)) {
          _tmpRequestId = null
        } else {
          _tmpRequestId = _stmt.getText(_columnIndexOfRequestId)
        }
        val _tmpOpsStatus: String?
        if (_stmt.isNull(_columnIndexOfOpsStatus)) {
          _tmpOpsStatus = null
        } else {
          _tmpOpsStatus = _stmt.getText(_columnIndexOfOpsStatus)
        }
        val _tmpRouter: Router?
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfRouter)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfRouter)
        }
        _tmpRouter = if (_tmp_1 == null) {
          null
        } else {
          customTypeConvertor.fromStringToRouter(_tmp_1)
        }
        val _tmpGatewayOnlineRouterOffline: Boolean?
        val _tmp_2: Int?
        if (_stmt.isNull(_columnIndexOfGatewayOnlineRouterOffline)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _stmt.getLong(_columnIndexOfGatewayOnlineRouterOffline).toInt()
        }
        _tmpGatewayOnlineRouterOffline = if (_tmp_2 == null) {
          null
        } else {
          _tmp_2 != 0
        }
        _tmpOperationalStatus =
            GetOperationalStatusResponse(_tmpCm,_tmpEquipId,_tmpFirmware,_tmpHwVersion,_tmpName,_tmpOltcardid,_tmpOltip,_tmpOltname,_tmpOltonuid,_tmpOltponportid,_tmpOperationalStatus_1,_tmpError,_tmpDesc,_tmpRequestId,_tmpOpsStatus,_tmpRouter,_tmpGatewayOnlineRouterOffline)
        _result = OperationalStatusDataHolder(_tmpId,_tmpOperationalStatus)
      } else {
        _result = null
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Saves config through the insert adapter. The performBlocking flags make this a write inside a
   * transaction, so a failed bind or insert leaves the table unchanged.
   */
  public override fun setOperationalStatus(config: OperationalStatusDataHolder): Unit =
      performBlocking(__db, false, true) { _connection ->
    insertAdapterOfOperationalStatusDataHolder.insert(_connection, config)
  }

  /**
   * Reports that the database must supply no converter classes, because CustomTypeConvertor is
   * constructed directly in this class.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
