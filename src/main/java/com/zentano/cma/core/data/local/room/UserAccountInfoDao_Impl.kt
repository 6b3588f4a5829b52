/*
 * Stores a UserAccountInfoDataHolder as one flat `userAccountInfo` row through a RoomDatabase. The
 * row holds the holder's id plus every field of its nested UserAccountInfo, each in its own
 * column. The insert adapter, built once in the constructor, flattens the nested object into
 * eleven values bound after the id. getUserAccountInfo rebuilds the UserAccountInfo first and then
 * wraps it together with the id. Writes run in a writable transaction and reads run read-only,
 * both through performBlocking.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.zentano.cma.core.data.local.model.UserAccountInfo
import com.zentano.cma.core.data.local.model.UserAccountInfoDataHolder
import kotlin.reflect.KClass

/**
 * Implements UserAccountInfoDao with explicit SQL; keeps no rows in memory, so each read queries
 * the table again.
 */
public class UserAccountInfoDao_Impl(
    __db: RoomDatabase,
) : UserAccountInfoDao {
    /**
     * Assigned once in init and used by both methods to obtain connections through
     * performBlocking.
     */
    private val db: RoomDatabase

    /**
     * Shared by every setUserAccountInfo call, so the SQL and binding logic are built once.
     */
    private val insertAdapterOfUserAccountInfoDataHolder: EntityInsertAdapter<UserAccountInfoDataHolder>
    init {
        this.db = __db
        this.insertAdapterOfUserAccountInfoDataHolder =
            object : EntityInsertAdapter<UserAccountInfoDataHolder>() {
            // Twelve columns and twelve placeholders: id first, then the nested object's fields in
            // the order bind() writes them. A conflicting row is replaced, so saving again under
            // the same id overwrites every field.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `userAccountInfo` (`id`,`internetOnly`,`hasInternet`,`hasStream`,`videoOnly`,`accountType`,`billPayEnable`,`isPrimaryUser`,`voiceOnly`,`internetAndVideoOnly`,`internetAndVoiceOnly`,`internetAndVoiceAndVideoOnly`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

            // Reads every value through entity.userAccountInfo, so the nested object is stored
            // inline in the same row rather than in a separate table.
            protected override fun bind(statement: SQLiteStatement, entity: UserAccountInfoDataHolder) {
                statement.bindText(1, entity.id)
                // Flags have no nullable case: true binds 1 and false binds 0, for example
                // hasStream = false stores 0 at index 4.
                val _tmp: Int = if (entity.userAccountInfo.internetOnly) 1 else 0
                statement.bindLong(2, _tmp.toLong())
                val _tmp_1: Int = if (entity.userAccountInfo.hasInternet) 1 else 0
                statement.bindLong(3, _tmp_1.toLong())
                val _tmp_2: Int = if (entity.userAccountInfo.hasStream) 1 else 0
                statement.bindLong(4, _tmp_2.toLong())
                val _tmp_3: Int = if (entity.userAccountInfo.videoOnly) 1 else 0
                statement.bindLong(5, _tmp_3.toLong())
                // accountType is the only text field of the nested object and is bound without a
                // null check.
                statement.bindText(6, entity.userAccountInfo.accountType)
                val _tmp_4: Int = if (entity.userAccountInfo.billPayEnable) 1 else 0
                statement.bindLong(7, _tmp_4.toLong())
                val _tmp_5: Int = if (entity.userAccountInfo.isPrimaryUser) 1 else 0
                statement.bindLong(8, _tmp_5.toLong())
                val _tmp_6: Int = if (entity.userAccountInfo.voiceOnly) 1 else 0
                statement.bindLong(9, _tmp_6.toLong())
                val _tmp_7: Int = if (entity.userAccountInfo.internetAndVideoOnly) 1 else 0
                statement.bindLong(10, _tmp_7.toLong())
                val _tmp_8: Int = if (entity.userAccountInfo.internetAndVoiceOnly) 1 else 0
                statement.bindLong(11, _tmp_8.toLong())
                val _tmp_9: Int =
                    if (entity.userAccountInfo.internetAndVoiceAndVideoOnly) 1 else 0
                statement.bindLong(12, _tmp_9.toLong())
            }
        }
    }

    /**
     * Runs the replace-insert in a writable transaction and blocks the caller until it finishes.
     */
    public override fun setUserAccountInfo(config: UserAccountInfoDataHolder): Unit =
            performBlocking(db, false, true) { _connection ->
        insertAdapterOfUserAccountInfoDataHolder.insert(_connection, config)
    }

    /**
     * Returns null when no row has this id; when called through the interface with no argument,
     * the id is the default from the interface.
     */
    public override fun getUserAccountInfo(id: String): UserAccountInfoDataHolder? {
        val _sql: String = "SELECT * FROM userAccountInfo where id = ?"
        return performBlocking(db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, id)
                // Throws if a named column is missing, so the table's columns and these names must
                // stay in step.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfInternetOnly: Int = getColumnIndexOrThrow(_stmt, "internetOnly")
                val _columnIndexOfHasInternet: Int = getColumnIndexOrThrow(_stmt, "hasInternet")
                val _columnIndexOfHasStream: Int = getColumnIndexOrThrow(_stmt, "hasStream")
                val _columnIndexOfVideoOnly: Int = getColumnIndexOrThrow(_stmt, "videoOnly")
                val _columnIndexOfAccountType: Int = getColumnIndexOrThrow(_stmt, "accountType")
                val _columnIndexOfBillPayEnable: Int = getColumnIndexOrThrow(_stmt, "billPayEnable")
                val _columnIndexOfIsPrimaryUser: Int = getColumnIndexOrThrow(_stmt, "isPrimaryUser")
                val _columnIndexOfVoiceOnly: Int = getColumnIndexOrThrow(_stmt, "voiceOnly")
                val _columnIndexOfInternetAndVideoOnly: Int =
                        getColumnIndexOrThrow(_stmt, "internetAndVideoOnly")
                val _columnIndexOfInternetAndVoiceOnly: Int =
                        getColumnIndexOrThrow(_stmt, "internetAndVoiceOnly")
                val _columnIndexOfInternetAndVoiceAndVideoOnly: Int =
                        getColumnIndexOrThrow(_stmt, "internetAndVoiceAndVideoOnly")
                // Only the first row is read; false from step() means no match and yields null.
                val _result: UserAccountInfoDataHolder? = if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpUserAccountInfo: UserAccountInfo
                    val _tmpInternetOnly: Boolean
                    // Each flag is true for any nonzero stored value and false for 0, the reverse
                    // of the 0/1 written by bind().
                    _tmpInternetOnly = _stmt.getLong(_columnIndexOfInternetOnly).toInt() != 0
                    val _tmpHasInternet: Boolean
                    _tmpHasInternet = _stmt.getLong(_columnIndexOfHasInternet).toInt() != 0
                    val _tmpHasStream: Boolean
                    _tmpHasStream = _stmt.getLong(_columnIndexOfHasStream).toInt() != 0
                    val _tmpVideoOnly: Boolean
                    _tmpVideoOnly = _stmt.getLong(_columnIndexOfVideoOnly).toInt() != 0
                    val _tmpAccountType: String
                    _tmpAccountType = _stmt.getText(_columnIndexOfAccountType)
                    val _tmpBillPayEnable: Boolean
                    _tmpBillPayEnable = _stmt.getLong(_columnIndexOfBillPayEnable).toInt() != 0
                    val _tmpIsPrimaryUser: Boolean
                    _tmpIsPrimaryUser = _stmt.getLong(_columnIndexOfIsPrimaryUser).toInt() != 0
                    val _tmpVoiceOnly: Boolean
                    _tmpVoiceOnly = _stmt.getLong(_columnIndexOfVoiceOnly).toInt() != 0
                    val _tmpInternetAndVideoOnly: Boolean
                    _tmpInternetAndVideoOnly = _stmt.getLong(_columnIndexOfInternetAndVideoOnly).toInt() != 0
                    val _tmpInternetAndVoiceOnly: Boolean
                    _tmpInternetAndVoiceOnly = _stmt.getLong(_columnIndexOfInternetAndVoiceOnly).toInt() != 0
                    val _tmpInternetAndVoiceAndVideoOnly: Boolean
                    _tmpInternetAndVoiceAndVideoOnly = _stmt.getLong(_columnIndexOfInternetAndVoiceAndVideoOnly).toInt() != 0
                    // Arguments are positional, so their order must match the UserAccountInfo
                    // constructor; most are Booleans, so a swap would compile and silently
                    // exchange flags.
                    _tmpUserAccountInfo = UserAccountInfo(_tmpInternetOnly,_tmpHasInternet,_tmpHasStream,_tmpVideoOnly,_tmpAccountType,_tmpBillPayEnable,_tmpIsPrimaryUser,_tmpVoiceOnly,_tmpInternetAndVideoOnly,_tmpInternetAndVoiceOnly,_tmpInternetAndVoiceAndVideoOnly)
                    // The nested object is built before the holder, because the holder takes it as
                    // its second argument.
                    UserAccountInfoDataHolder(_tmpId,_tmpUserAccountInfo)
                } else {
                    null
                }
                return@performBlocking _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Every column maps directly to text or integer, so no type converter classes are
         * required.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
