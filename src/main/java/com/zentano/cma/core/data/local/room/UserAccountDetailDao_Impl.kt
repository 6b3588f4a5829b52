/*
 * Stores one UserAccountDetails object per row of the `cma_account_details` table and reads it
 * back through a RoomDatabase. An insert adapter is built once in the constructor and turns an
 * entity into an INSERT OR REPLACE row. The other methods each prepare, bind, step and close their
 * own statement. Every method goes through performBlocking, which supplies a connection and blocks
 * the caller until the work ends: reads are flagged read-only, writes run in a transaction.
 * Booleans are stored as 0/1 integers and nullable fields as SQL NULL, so the write path and the
 * read path must keep the same column names and conversions.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.zentano.cma.core.data.local.model.UserAccountDetails
import kotlin.reflect.KClass

/**
 * Implements UserAccountDetailDao by hand-written SQL over the given database; holds no cached
 * rows, so every read goes back to the table.
 */
public class UserAccountDetailDao_Impl(
    __db: RoomDatabase,
) : UserAccountDetailDao {
    /**
     * Database whose connections are borrowed by performBlocking on each call; assigned once in
     * init and shared by all methods.
     */
    private val db: RoomDatabase

    /**
     * Built once so every setAccount call reuses the same SQL text and binding logic instead of
     * rebuilding them.
     */
    private val insertAdapterOfUserAccountDetails: EntityInsertAdapter<UserAccountDetails>
    init {
        this.db = __db
        this.insertAdapterOfUserAccountDetails = object : EntityInsertAdapter<UserAccountDetails>() {
            // Lists 26 columns and 26 placeholders; the order here is the contract bind() follows,
            // so adding or moving a column means changing both. OR REPLACE makes a row that
            // conflicts on a key or unique constraint be deleted and replaced rather than raising
            // an error.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `cma_account_details` (`id`,`deviceMac`,`deviceType`,`function`,`ip`,`status`,`accesstech`,`deviceSerial`,`smartwifi`,`downloadSpeedSupported`,`uploadSpeedSupported`,`cmaDisplayName`,`cmaEquipmentType`,`cmaEquipmentTypeDisplay`,`extenderSuppressInterval`,`internetOnly`,`tvOnly`,`hasStream`,`hasVideo`,`hasVoice`,`tvPackage`,`accountType`,`billPayEnable`,`isPrimaryUser`,`primaryAccountName`,`secondaryAccountName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

            // Placeholders are 1-based and follow the column list exactly, so index 2 is
            // deviceMac, 10 is downloadSpeedSupported and 26 is secondaryAccountName.
            protected override fun bind(statement: SQLiteStatement, entity: UserAccountDetails) {
                // id is bound with no null branch, because its type is non-null, unlike most text
                // fields below.
                statement.bindText(1, entity.id)
                // Each nullable text field binds SQL NULL when absent, so the column keeps the
                // difference between "no value" and an empty string.
                val _tmpDeviceMac: String? = entity.deviceMac
                if (_tmpDeviceMac == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpDeviceMac)
                }
                val _tmpDeviceType: String? = entity.deviceType
                if (_tmpDeviceType == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpDeviceType)
                }
                val _tmpFunction: String? = entity.function
                if (_tmpFunction == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpFunction)
                }
                val _tmpIp: String? = entity.ip
                if (_tmpIp == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpIp)
                }
                val _tmpStatus: String? = entity.status
                if (_tmpStatus == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpStatus)
                }
                val _tmpAccesstech: String? = entity.accesstech
                if (_tmpAccesstech == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpAccesstech)
                }
                val _tmpDeviceSerial: String? = entity.deviceSerial
                if (_tmpDeviceSerial == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpDeviceSerial)
                }
                val _tmpSmartwifi: String? = entity.smartwifi
                if (_tmpSmartwifi == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpSmartwifi)
                }
                // Nullable Boolean keeps three states on disk: null becomes NULL, true becomes 1,
                // false becomes 0; getAccountDetail reverses this so a stored NULL reads back as
                // null, not false.
                val _tmpDownloadSpeedSupported: Boolean? = entity.downloadSpeedSupported
                val _tmp: Int?
                _tmp = if (_tmpDownloadSpeedSupported == null) {
                    null
                } else {
                    if (_tmpDownloadSpeedSupported) 1 else 0
                }
                if (_tmp == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, _tmp.toLong())
                }
                val _tmpUploadSpeedSupported: Boolean? = entity.uploadSpeedSupported
                val _tmp_1: Int?
                _tmp_1 = if (_tmpUploadSpeedSupported == null) {
                    null
                } else {
                    if (_tmpUploadSpeedSupported) 1 else 0
                }
                if (_tmp_1 == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, _tmp_1.toLong())
                }
                val _tmpCmaDisplayName: String? = entity.cmaDisplayName
                if (_tmpCmaDisplayName == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpCmaDisplayName)
                }
                val _tmpCmaEquipmentType: String? = entity.cmaEquipmentType
                if (_tmpCmaEquipmentType == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpCmaEquipmentType)
                }
                val _tmpCmaEquipmentTypeDisplay: String? = entity.cmaEquipmentTypeDisplay
                if (_tmpCmaEquipmentTypeDisplay == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpCmaEquipmentTypeDisplay)
                }
                val _tmpExtenderSuppressInterval: String? = entity.extenderSuppressInterval
                if (_tmpExtenderSuppressInterval == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, _tmpExtenderSuppressInterval)
                }
                // Non-null flags always bind 0 or 1, with no NULL case: internetOnly = true stores
                // 1.
                val _tmp_2: Int = if (entity.internetOnly) 1 else 0
                statement.bindLong(16, _tmp_2.toLong())
                val _tmp_3: Int = if (entity.tvOnly) 1 else 0
                statement.bindLong(17, _tmp_3.toLong())
                val _tmp_4: Int = if (entity.hasStream) 1 else 0
                statement.bindLong(18, _tmp_4.toLong())
                val _tmp_5: Int = if (entity.hasVideo) 1 else 0
                statement.bindLong(19, _tmp_5.toLong())
                val _tmp_6: Int = if (entity.hasVoice) 1 else 0
                statement.bindLong(20, _tmp_6.toLong())
                // tvPackage and accountType are non-null text and are bound directly, with no null
                // branch.
                statement.bindText(21, entity.tvPackage)
                statement.bindText(22, entity.accountType)
                val _tmp_7: Int = if (entity.billPayEnable) 1 else 0
                statement.bindLong(23, _tmp_7.toLong())
                val _tmp_8: Int = if (entity.isPrimaryUser) 1 else 0
                statement.bindLong(24, _tmp_8.toLong())
                // The two account-name columns are the only ones setAccountName can change later
                // without rewriting the whole row.
                val _tmpPrimaryAccountName: String? = entity.primaryAccountName
                if (_tmpPrimaryAccountName == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindText(25, _tmpPrimaryAccountName)
                }
                val _tmpSecondaryAccountName: String? = entity.secondaryAccountName
                if (_tmpSecondaryAccountName == null) {
                    statement.bindNull(26)
                } else {
                    statement.bindText(26, _tmpSecondaryAccountName)
                }
            }
        }
    }

    /**
     * Runs in a writable transaction, so the replace-insert is applied as a unit. Calling again
     * with the same id overwrites every column, including the account names set by setAccountName.
     */
    public override fun setAccount(accountDetail: UserAccountDetails): Unit = performBlocking(db, false, true) { _connection ->
        insertAdapterOfUserAccountDetails.insert(_connection, accountDetail)
    }

    /**
     * Returns the row whose id matches, or null when none exists; only the first matching row is
     * read.
     */
    public override fun getAccountDetail(id: String): UserAccountDetails? {
        // SELECT * gives no fixed column positions, so each column index is looked up by name
        // below rather than assumed.
        val _sql: String = "SELECT * FROM cma_account_details where id = ?"
        return performBlocking(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The finally block closes the statement on every path, including when a column lookup
            // or conversion throws.
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                // Throws if the result has no column of this name, so renaming a column in the
                // table without renaming it here fails on the first read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDeviceMac: Int = getColumnIndexOrThrow(_stmt, "deviceMac")
                val _columnIndexOfDeviceType: Int = getColumnIndexOrThrow(_stmt, "deviceType")
                val _columnIndexOfFunction: Int = getColumnIndexOrThrow(_stmt, "function")
                val _columnIndexOfIp: Int = getColumnIndexOrThrow(_stmt, "ip")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfAccesstech: Int = getColumnIndexOrThrow(_stmt, "accesstech")
                val _columnIndexOfDeviceSerial: Int = getColumnIndexOrThrow(_stmt, "deviceSerial")
                val _columnIndexOfSmartwifi: Int = getColumnIndexOrThrow(_stmt, "smartwifi")
                val _columnIndexOfDownloadSpeedSupported: Int = getColumnIndexOrThrow(_stmt, "downloadSpeedSupported")
                val _columnIndexOfUploadSpeedSupported: Int = getColumnIndexOrThrow(_stmt, "uploadSpeedSupported")
                val _columnIndexOfCmaDisplayName: Int = getColumnIndexOrThrow(_stmt, "cmaDisplayName")
                val _columnIndexOfCmaEquipmentType: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentType")
                val _columnIndexOfCmaEquipmentTypeDisplay: Int = getColumnIndexOrThrow(_stmt, "cmaEquipmentTypeDisplay")
                val _columnIndexOfExtenderSuppressInterval: Int = getColumnIndexOrThrow(_stmt, "extenderSuppressInterval")
                val _columnIndexOfInternetOnly: Int = getColumnIndexOrThrow(_stmt, "internetOnly")
                val _columnIndexOfTvOnly: Int = getColumnIndexOrThrow(_stmt, "tvOnly")
                val _columnIndexOfHasStream: Int = getColumnIndexOrThrow(_stmt, "hasStream")
                val _columnIndexOfHasVideo: Int = getColumnIndexOrThrow(_stmt, "hasVideo")
                val _columnIndexOfHasVoice: Int = getColumnIndexOrThrow(_stmt, "hasVoice")
                val _columnIndexOfTvPackage: Int = getColumnIndexOrThrow(_stmt, "tvPackage")
                val _columnIndexOfAccountType: Int = getColumnIndexOrThrow(_stmt, "accountType")
                val _columnIndexOfBillPayEnable: Int = getColumnIndexOrThrow(_stmt, "billPayEnable")
                val _columnIndexOfIsPrimaryUser: Int = getColumnIndexOrThrow(_stmt, "isPrimaryUser")
                val _columnIndexOfPrimaryAccountName: Int = getColumnIndexOrThrow(_stmt, "primaryAccountName")
                val _columnIndexOfSecondaryAccountName: Int = getColumnIndexOrThrow(_stmt, "secondaryAccountName")
                // step() returns false when no row matched, which makes the result null instead of
                // an exception.
                val _result: UserAccountDetails? = if (_stmt.step()) {
                    val _tmpId: String
                    // Read as non-null text, matching the non-null bind on insert.
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpDeviceMac: String?
                    if (_stmt.isNull(_columnIndexOfDeviceMac)) {
                        _tmpDeviceMac = null
                    } else {
                        _tmpDeviceMac = _stmt.getText(_columnIndexOfDeviceMac)
                    }
                    val _tmpDeviceType: String?
                    if (_stmt.isNull(_columnIndexOfDeviceType)) {
                        _tmpDeviceType = null
                    } else {
                        _tmpDeviceType = _stmt.getText(_columnIndexOfDeviceType)
                    }
                    val _tmpFunction: String?
                    if (_stmt.isNull(_columnIndexOfFunction)) {
                        _tmpFunction = null
                    } else {
                        _tmpFunction = _stmt.getText(_columnIndexOfFunction)
                    }
                    val _tmpIp: String?
                    if (_stmt.isNull(_columnIndexOfIp)) {
                        _tmpIp = null
                    } else {
                        _tmpIp = _stmt.getText(_columnIndexOfIp)
                    }
                    val _tmpStatus: String?
                    if (_stmt.isNull(_columnIndexOfStatus)) {
                        _tmpStatus = null
                    } else {
                        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    }
                    val _tmpAccesstech: String?
                    if (_stmt.isNull(_columnIndexOfAccesstech)) {
                        _tmpAccesstech = null
                    } else {
                        _tmpAccesstech = _stmt.getText(_columnIndexOfAccesstech)
                    }
                    val _tmpDeviceSerial: String?
                    if (_stmt.isNull(_columnIndexOfDeviceSerial)) {
                        _tmpDeviceSerial = null
                    } else {
                        _tmpDeviceSerial = _stmt.getText(_columnIndexOfDeviceSerial)
                    }
                    val _tmpSmartwifi: String?
                    if (_stmt.isNull(_columnIndexOfSmartwifi)) {
                        _tmpSmartwifi = null
                    } else {
                        _tmpSmartwifi = _stmt.getText(_columnIndexOfSmartwifi)
                    }
                    val _tmpDownloadSpeedSupported: Boolean?
                    val _tmp: Int?
                    if (_stmt.isNull(_columnIndexOfDownloadSpeedSupported)) {
                        _tmp = null
                    } else {
                        // A NULL column gives null; otherwise any nonzero number counts as true,
                        // so a stored 1, or even 2, reads as true and 0 reads as false.
                        _tmp = _stmt.getLong(_columnIndexOfDownloadSpeedSupported).toInt()
                    }
                    _tmpDownloadSpeedSupported = _tmp?.let { it != 0 }
                    val _tmpUploadSpeedSupported: Boolean?
                    val _tmp_1: Int?
                    if (_stmt.isNull(_columnIndexOfUploadSpeedSupported)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfUploadSpeedSupported).toInt()
                    }
                    _tmpUploadSpeedSupported = _tmp_1?.let { it != 0 }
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
                    val _tmpExtenderSuppressInterval: String?
                    if (_stmt.isNull(_columnIndexOfExtenderSuppressInterval)) {
                        _tmpExtenderSuppressInterval = null
                    } else {
                        _tmpExtenderSuppressInterval = _stmt.getText(_columnIndexOfExtenderSuppressInterval)
                    }
                    val _tmpInternetOnly: Boolean
                    // Non-null flags have no NULL check: the stored integer is compared with 0, so
                    // 1 gives true.
                    _tmpInternetOnly = _stmt.getLong(_columnIndexOfInternetOnly).toInt() != 0
                    val _tmpTvOnly: Boolean
                    _tmpTvOnly = _stmt.getLong(_columnIndexOfTvOnly).toInt() != 0
                    val _tmpHasStream: Boolean
                    _tmpHasStream = _stmt.getLong(_columnIndexOfHasStream).toInt() != 0
                    val _tmpHasVideo: Boolean
                    _tmpHasVideo = _stmt.getLong(_columnIndexOfHasVideo).toInt() != 0
                    val _tmpHasVoice: Boolean
                    _tmpHasVoice = _stmt.getLong(_columnIndexOfHasVoice).toInt() != 0
                    val _tmpTvPackage: String
                    // Read without a null check, because the entity field is non-null text.
                    _tmpTvPackage = _stmt.getText(_columnIndexOfTvPackage)
                    val _tmpAccountType: String
                    _tmpAccountType = _stmt.getText(_columnIndexOfAccountType)
                    val _tmpBillPayEnable: Boolean
                    _tmpBillPayEnable = _stmt.getLong(_columnIndexOfBillPayEnable).toInt() != 0
                    val _tmpIsPrimaryUser: Boolean
                    _tmpIsPrimaryUser = _stmt.getLong(_columnIndexOfIsPrimaryUser).toInt() != 0
                    val _tmpPrimaryAccountName: String?
                    if (_stmt.isNull(_columnIndexOfPrimaryAccountName)) {
                         _tmpPrimaryAccountName = null
                     } else {
                         _tmpPrimaryAccountName = _stmt.getText(_columnIndexOfPrimaryAccountName)
                     }
                     val _tmpSecondaryAccountName: String?
                     if (_stmt.isNull(_columnIndexOfSecondaryAccountName)) {
                         _tmpSecondaryAccountName = null
                     } else {
                         _tmpSecondaryAccountName = _stmt.getText(_columnIndexOfSecondaryAccountName)
                     }
                     // Arguments are passed by position, so their order must match the
                     // UserAccountDetails constructor exactly; a swap between two fields of the
                     // same type would compile and silently mix up data.
                     UserAccountDetails(
                         _tmpId,
                         _tmpDeviceMac,
                         _tmpDeviceType,
                         _tmpFunction,
                         _tmpIp,
                         _tmpStatus,
                         _tmpAccesstech,
                         _tmpDeviceSerial,
                         _tmpSmartwifi,
                         _tmpDownloadSpeedSupported,
                         _tmpUploadSpeedSupported,
                         _tmpCmaDisplayName,
                         _tmpCmaEquipmentType,
                         _tmpCmaEquipmentTypeDisplay,
                         _tmpExtenderSuppressInterval,
                         _tmpInternetOnly,
                         _tmpTvOnly,
                         _tmpHasStream,
                         _tmpHasVideo,
                         _tmpHasVoice,
                         _tmpTvPackage,
                         _tmpAccountType,
                         _tmpBillPayEnable,
                         _tmpIsPrimaryUser,
                        _tmpPrimaryAccountName,
                        _tmpSecondaryAccountName
                    )
                } else {
                    null
                }
                // Returns from the performBlocking lambda only, so the finally block below still
                // closes the statement first.
                return@performBlocking _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Overwrites just the two name columns of an existing row and leaves all other columns
     * untouched. If no row has this id, nothing changes and no error is raised.
     */
    public override fun setAccountName(
        id: String,
        primary: String,
        secondary: String,
    ) {
        // Placeholder order is primary name, secondary name, then id, which the bind calls below
        // follow.
        val _sql: String = "UPDATE cma_account_details SET primaryAccountName = ?,secondaryAccountName = ? where id = ?"
        return performBlocking(db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, primary)
                _argIndex = 2
                _stmt.bindText(_argIndex, secondary)
                _argIndex = 3
                _stmt.bindText(_argIndex, id)
                // A single step executes the UPDATE; the number of changed rows is not read or
                // returned.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Unlike getAccountDetail, this has a non-null return type, so a missing row throws instead of
     * returning null.
     */
    public override fun getPrimaryAccountName(id: String): String {
        val _sql: String = "SELECT primaryAccountName FROM cma_account_details where id = ?"
        return performBlocking(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                val _result: String
                if (_stmt.step()) {
                    val _tmp: String
                    // Index 0 is safe because the query selects exactly one column.
                    _tmp = _stmt.getText(0)
                    _result = _tmp
                } else {
                    // error() throws IllegalStateException when no row matches the id.
                    error("The query result was empty, but expected a single row to return a NON-NULL object of type 'kotlin.String'.")
                }
                return@performBlocking _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Returns an empty list because every column maps straight to text or integer, so no type
         * converter classes are needed.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
