/*
 * Implements AccountDao over SQLite by mapping AccountDataHolder to the 21 columns of the account
 * table and back again. setAccount binds the fields of the holder's MyAccountModel through an
 * insert adapter built once in init. getAccount runs a read query, looks up each column index by
 * name and rebuilds the model. Both directions must agree on the encoding: device and user lists
 * are stored as text through CustomTypeConvertor, booleans as 0/1 integers, and the speed plan as
 * the Priority constant's name. A column added to the model must be added to the insert SQL, bind,
 * the index lookups and the constructor call together.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking

import androidx.sqlite.SQLiteStatement

import app.wifi.SpeedTestUseCase.Priority

import androidx.room.RoomDatabase
import androidx.room.EntityInsertAdapter

import com.zentano.cma.core.data.local.model.AccountDataHolder
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import com.zentano.cma.feature_mywifi.data.model.User

import kotlin.reflect.KClass

class AccountDao_Impl(
  __db: RoomDatabase,
) : AccountDao {
  /**
   * Database that every blocking call runs against; init assigns it from the constructor parameter
   * of the same name.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every setAccount call.
   */
  private val __insertAdapterOfAccountDataHolder: EntityInsertAdapter<AccountDataHolder>

  /**
   * Shared by bind and getAccount, so the text written for map and users is read back by the
   * matching converter method.
   */
  private val __customTypeConvertor: CustomTypeConvertor = CustomTypeConvertor()

  init {
    this.__db = __db
    this.__insertAdapterOfAccountDataHolder = object : EntityInsertAdapter<AccountDataHolder>() {
      // INSERT OR REPLACE makes a second setAccount with the same id overwrite the whole row,
      // which matches the REPLACE strategy declared on AccountDao. The placeholders are filled in
      // the same order as the column list.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `account` (`id`,`firstName`,`homeId`,`lastName`,`region`,`map`,`username`,`users`,`hasInternet`,`hasVideo`,`hasVoice`,`sessionId`,`isMaster`,`isUserBillPayEnabled`,`bwDown`,`bwUp`,`tvPackage`,`speedPlan`,`displayAccountNumber`,`code`,`message`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind indexes start at 1 and must follow the column order in createQuery. A null in a
      // nullable field is bound as SQL NULL, not as text.
      protected override fun bind(statement: SQLiteStatement, entity: AccountDataHolder) {
        statement.bindText(1, entity.id)
        // Every column except id comes from the nested account model, so the table stores the
        // model flattened, one column per field.
        val myAccountModel: MyAccountModel = entity.account
        val _tmpFirstName: String? = myAccountModel.firstName
        if (_tmpFirstName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpFirstName)
        }
        val _tmpHomeId: String? = myAccountModel.homeId
        if (_tmpHomeId == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpHomeId)
        }
        val _tmpLastName: String? = myAccountModel.lastName
        if (_tmpLastName == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpLastName)
        }
        val _tmpRegion: String? = myAccountModel.region
        if (_tmpRegion == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpRegion)
        }
        val _tmpMap: List<DeviceModel>? = myAccountModel.map
        // The device list is stored as one text value. The converter's result, not the list
        // itself, decides between NULL and text.
        val _tmp: String? = __customTypeConvertor.fromListOfDeviceModelToString(_tmpMap)
        if (_tmp == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmp)
        }
        val _tmpUsername: String? = myAccountModel.username
        if (_tmpUsername == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpUsername)
        }
        val _tmpUsers: List<User>? = myAccountModel.users
        // Same pattern as map: the users list becomes one text column, or NULL when the converter
        // returns null.
        val _tmp_1: String? = __customTypeConvertor.fromListOfUsersToString(_tmpUsers)
        if (_tmp_1 == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmp_1)
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. getAccount reads any
        // non-zero value back as true.
        val _tmp_2: Int = if (myAccountModel.hasInternet) 1 else 0
        statement.bindLong(9, _tmp_2.toLong())
        val _tmp_3: Int = if (myAccountModel.hasVideo) 1 else 0
        statement.bindLong(10, _tmp_3.toLong())
        val _tmp_4: Int = if (myAccountModel.hasVoice) 1 else 0
        statement.bindLong(11, _tmp_4.toLong())
        val _tmpSessionId: String? = myAccountModel.sessionId
        if (_tmpSessionId == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpSessionId)
        }
        val _tmp_5: Int = if (myAccountModel.isMaster) 1 else 0
        statement.bindLong(13, _tmp_5.toLong())
        val _tmp_6: Int = if (myAccountModel.isUserBillPayEnabled) 1 else 0
        statement.bindLong(14, _tmp_6.toLong())
        // bwDown and bwUp are nullable. A missing value stays NULL rather than becoming 0, so the
        // read side can tell the two cases apart.
        val _tmpBwDown: Int? = myAccountModel.bwDown
        if (_tmpBwDown == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpBwDown.toLong())
        }
        val _tmpBwUp: Int? = myAccountModel.bwUp
        if (_tmpBwUp == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpBwUp.toLong())
        }
        // tvPackage is bound without a null branch, and getAccount reads it back with getText and
        // no isNull check.
        statement.bindText(17, myAccountModel.tvPackage)
        // The speed plan is stored by name; for example, Priority.MEDIUM becomes "MEDIUM" through
        // __SpeedPlan_enumToString.
        statement.bindText(18, __SpeedPlan_enumToString(myAccountModel.speedPlan))
        val _tmpDisplayAccountNumber: String? = myAccountModel.displayAccountNumber
        if (_tmpDisplayAccountNumber == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpDisplayAccountNumber)
        }
        // code and message are written here, but on read they are not constructor arguments;
        // getAccount assigns them after building the model.
        statement.bindText(20, myAccountModel.code)
        statement.bindText(21, myAccountModel.message)
      }
    }
  }

  /**
   * Runs the insert on a writable connection (read-only flag false) inside a transaction (third
   * argument true).
   */
  public override fun setAccount(config: AccountDataHolder): Unit = performBlocking(__db, false,
      true) { _connection ->
    __insertAdapterOfAccountDataHolder.insert(_connection, config)

  }

  /**
   * Returns the row whose id matches, or null when none does. The read uses a read-only connection
   * outside a transaction.
   */
  public override fun getAccount(id: String): AccountDataHolder? {
    // The ? placeholder is bound to id below, so the value is never spliced into the SQL text.
    val _sql: String = "SELECT * FROM account where id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement whether mapping succeeds or throws, for example on
      // an unknown speed plan.
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Indexes are looked up by column name, so the physical column order does not matter. A
        // missing column throws instead of silently reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfFirstName: Int = getColumnIndexOrThrow(_stmt, "firstName")
        val _columnIndexOfHomeId: Int = getColumnIndexOrThrow(_stmt, "homeId")
        val _columnIndexOfLastName: Int = getColumnIndexOrThrow(_stmt, "lastName")
        val _columnIndexOfRegion: Int = getColumnIndexOrThrow(_stmt, "region")
        val _columnIndexOfMap: Int = getColumnIndexOrThrow(_stmt, "map")
        val _columnIndexOfUsername: Int = getColumnIndexOrThrow(_stmt, "username")
        val _columnIndexOfUsers: Int = getColumnIndexOrThrow(_stmt, "users")
        val _columnIndexOfHasInternet: Int = getColumnIndexOrThrow(_stmt, "hasInternet")
        val _columnIndexOfHasVideo: Int = getColumnIndexOrThrow(_stmt, "hasVideo")
        val _columnIndexOfHasVoice: Int = getColumnIndexOrThrow(_stmt, "hasVoice")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "sessionId")
        val _columnIndexOfIsMaster: Int = getColumnIndexOrThrow(_stmt, "isMaster")
        val _columnIndexOfIsUserBillPayEnabled: Int = getColumnIndexOrThrow(_stmt,
            "isUserBillPayEnabled")
        val _columnIndexOfBwDown: Int = getColumnIndexOrThrow(_stmt, "bwDown")
        val _columnIndexOfBwUp: Int = getColumnIndexOrThrow(_stmt, "bwUp")
        val _columnIndexOfTvPackage: Int = getColumnIndexOrThrow(_stmt, "tvPackage")
        val _columnIndexOfSpeedPlan: Int = getColumnIndexOrThrow(_stmt, "speedPlan")
        val _columnIndexOfDisplayAccountNumber: Int = getColumnIndexOrThrow(_stmt,
            "displayAccountNumber")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
        val _result: AccountDataHolder?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpFirstName: String?
          if (_stmt.isNull(_columnIndexOfFirstName)) {
            _tmpFirstName = null
          } else {
            _tmpFirstName = _stmt.getText(_columnIndexOfFirstName)
          }
          val _tmpHomeId: String?
          if (_stmt.isNull(_columnIndexOfHomeId)) {
            _tmpHomeId = null
          } else {
            _tmpHomeId = _stmt.getText(_columnIndexOfHomeId)
          }
          val _tmpLastName: String?
          if (_stmt.isNull(_columnIndexOfLastName)) {
            _tmpLastName = null
          } else {
            _tmpLastName = _stmt.getText(_columnIndexOfLastName)
          }
          val _tmpRegion: String?
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion)
          }
          val _tmpMap: List<DeviceModel>?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfMap)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfMap)
          }
          // A NULL column gives a null list without calling the converter. Non-null text is parsed
          // by the converter method paired with the one used in bind.
          if (_tmp == null) {
            _tmpMap = null
          } else {
            _tmpMap = __customTypeConvertor.fromStringToListOfDeviceModel(_tmp)
          }
          val _tmpUsername: String?
          if (_stmt.isNull(_columnIndexOfUsername)) {
            _tmpUsername = null
          } else {
            _tmpUsername = _stmt.getText(_columnIndexOfUsername)
          }
          val _tmpUsers: List<User>?
          val _tmp_1: String?
          if (_stmt.isNull(_columnIndexOfUsers)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfUsers)
          }
          if (_tmp_1 == null) {
            _tmpUsers = null
          } else {
            _tmpUsers = __customTypeConvertor.fromStringToListOfUsers(_tmp_1)
          }
          val _tmpHasInternet: Boolean
          val _tmp_2: Int
          // Any non-zero stored value reads as true, for example 1 or 2; only 0 reads as false.
          _tmp_2 = _stmt.getLong(_columnIndexOfHasInternet).toInt()
          _tmpHasInternet = _tmp_2 != 0
          val _tmpHasVideo: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfHasVideo).toInt()
          _tmpHasVideo = _tmp_3 != 0
          val _tmpHasVoice: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfHasVoice).toInt()
          _tmpHasVoice = _tmp_4 != 0
          val _tmpSessionId: String?
          if (_stmt.isNull(_columnIndexOfSessionId)) {
            _tmpSessionId = null
          } else {
            _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          }
          val _tmpIsMaster: Boolean
          val _tmp_5: Int
          _tmp_5 = _stmt.getLong(_columnIndexOfIsMaster).toInt()
          _tmpIsMaster = _tmp_5 != 0
          val _tmpIsUserBillPayEnabled: Boolean
          val _tmp_6: Int
          _tmp_6 = _stmt.getLong(_columnIndexOfIsUserBillPayEnabled).toInt()
          _tmpIsUserBillPayEnabled = _tmp_6 != 0
          val _tmpBwDown: Int?
          if (_stmt.isNull(_columnIndexOfBwDown)) {
            _tmpBwDown = null
          } else {
            // The value is read as a long and narrowed with toInt, so a value that bind wrote from
            // an Int comes back unchanged.
            _tmpBwDown = _stmt.getLong(_columnIndexOfBwDown).toInt()
          }
          val _tmpBwUp: Int?
          if (_stmt.isNull(_columnIndexOfBwUp)) {
            _tmpBwUp = null
          } else {
            _tmpBwUp = _stmt.getLong(_columnIndexOfBwUp).toInt()
          }
          val _tmpTvPackage: String
          _tmpTvPackage = _stmt.getText(_columnIndexOfTvPackage)
          val _tmpSpeedPlan: Priority
          val _tmp_7: String
          _tmp_7 = _stmt.getText(_columnIndexOfSpeedPlan)
          // Text other than HIGH, MEDIUM or LOW throws IllegalArgumentException, which aborts the
          // whole read.
          _tmpSpeedPlan = __SpeedPlan_stringToEnum(_tmp_7)
          val _tmpDisplayAccountNumber: String?
          if (_stmt.isNull(_columnIndexOfDisplayAccountNumber)) {
            _tmpDisplayAccountNumber = null
          } else {
            _tmpDisplayAccountNumber = _stmt.getText(_columnIndexOfDisplayAccountNumber)
          }
          // MyAccountModel is built from positional arguments, so their order must match its
          // constructor. code and message are set afterwards inside apply.
          _result = AccountDataHolder(
            id = _tmpId,
            account = MyAccountModel(_tmpFirstName,_tmpHomeId,_tmpLastName,_tmpRegion,_tmpMap,_tmpUsername,_tmpUsers,_tmpHasInternet,_tmpHasVideo,_tmpHasVoice,_tmpSessionId,_tmpIsMaster,_tmpIsUserBillPayEnabled,_tmpBwDown,_tmpBwUp,_tmpTvPackage,_tmpSpeedPlan,_tmpDisplayAccountNumber).apply {
                      // Read with getText and no isNull check, mirroring bind, which always writes
                      // text for these two columns.
                      code=_stmt.getText(_columnIndexOfCode)
                      message=_stmt.getText(_columnIndexOfMessage)
                    },
          )
        } else {
          _result = null
        }
        // The last expression of the lambda becomes getAccount's return value.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Maps each Priority constant to its name. The when has no else branch, so adding a Priority
   * constant stops this from compiling until a branch is added.
   */
  private fun __SpeedPlan_enumToString(_value: Priority): String = when (_value) {
      Priority.HIGH -> "HIGH"
      Priority.MEDIUM -> "MEDIUM"
      Priority.LOW -> "LOW"
    }

  /**
   * Inverse of __SpeedPlan_enumToString. Matching is exact and case-sensitive, so "high" throws.
   */
  private fun __SpeedPlan_stringToEnum(_value: String): Priority = when (_value)
      {
      "HIGH" -> Priority.HIGH
      "MEDIUM" -> Priority.MEDIUM
      "LOW" -> Priority.LOW
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

  public companion object {
    /**
     * Reports no required converters; the DAO uses the CustomTypeConvertor it constructs itself.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
