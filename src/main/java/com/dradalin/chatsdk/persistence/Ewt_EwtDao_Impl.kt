package com.dradalin.chatsdk.persistence

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Ewt.EwtDao on table Ewt (what Room's compiler generates). Every call runs in a transaction, as
 * the DAO's @Transaction asks.
 */
class Ewt_EwtDao_Impl(
    private val __db: RoomDatabase,
) : Ewt.EwtDao {
    private val __insertAdapterOfEwt: EntityInsertAdapter<Ewt> = object : EntityInsertAdapter<Ewt>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Ewt` (`_displayType`,`minimumInMinutes`,`maximumInMinutes`,`_queuePositionDisplayType`,`_queuePosition`,`nextPollInSeconds`,`queueSize`,`queueOrdinal`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))"

        protected override fun bind(statement: SQLiteStatement, entity: Ewt) {
            statement.bindText(1, entity._displayType)
            statement.bindLong(2, entity.minimumInMinutes.toLong())
            statement.bindLong(3, entity.maximumInMinutes.toLong())
            statement.bindText(4, entity._queuePositionDisplayType)
            statement.bindLong(5, entity._queuePosition.toLong())
            statement.bindLong(6, entity.nextPollInSeconds.toLong())
            statement.bindLong(7, entity.queueSize.toLong())
            statement.bindLong(8, entity.queueOrdinal.toLong())
            statement.bindLong(9, entity.id)
        }
    }

    public override suspend fun getOne(): Ewt? {
        val _sql: String = "SELECT * FROM Ewt LIMIT 1"
        return performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                if (_stmt.step()) {
                    Ewt(
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "_displayType")),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "minimumInMinutes")).toInt(),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "maximumInMinutes")).toInt(),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "_queuePositionDisplayType")),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "_queuePosition")).toInt(),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "nextPollInSeconds")).toInt(),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "queueSize")).toInt(),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "queueOrdinal")).toInt(),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")),
                    )
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun insert(ewt: Ewt) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfEwt.insert(_connection, ewt)
        }
    }

    public override suspend fun deleteAll() {
        val _sql: String = "DELETE FROM Ewt"
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
