package com.dradalin.chatsdk.metrics.persistence

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Meta.MetaDao on table Meta (what Room's compiler generates). Rows are taken oldest first, by
 * their generated id, so removeFirst drops the metas of the events removed alongside.
 */
internal class Meta_MetaDao_Impl(
    private val __db: RoomDatabase,
) : Meta.MetaDao {
    private val __insertAdapterOfMeta: EntityInsertAdapter<Meta> = object : EntityInsertAdapter<Meta>() {
        protected override fun createQuery(): String =
            "INSERT OR ABORT INTO `Meta` (`clientId`,`clientType`,`clientVersion`,`clientDevice`,`companyMarker`,`regionCode`,`userAgent`,`userSessionId`,`language`,`id`,`externalId`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?)"

        protected override fun bind(statement: SQLiteStatement, entity: Meta) {
            statement.bindText(1, entity.clientId)
            statement.bindText(2, entity.clientType)
            statement.bindText(3, entity.clientVersion)
            statement.bindText(4, entity.clientDevice)
            statement.bindText(5, entity.companyMarker)
            statement.bindText(6, entity.regionCode)
            statement.bindText(7, entity.userAgent)
            val _tmpUserSessionId: String? = entity.userSessionId
            if (_tmpUserSessionId == null) statement.bindNull(8) else statement.bindText(8, _tmpUserSessionId)
            statement.bindText(9, entity.language)
            statement.bindLong(10, entity.id)
            statement.bindText(11, entity.externalId)
        }
    }

    public override fun insert(item: Meta) {
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfMeta.insert(_connection, item)
        }
    }

    public override suspend fun get(externalId: String): Meta? {
        val _sql: String = "SELECT * FROM Meta WHERE externalId = ? LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindText(1, externalId)
                if (_stmt.step()) {
                    val _columnIndexOfUserSessionId: Int = getColumnIndexOrThrow(_stmt, "userSessionId")
                    Meta(
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "clientId")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "clientType")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "clientVersion")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "clientDevice")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "companyMarker")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "regionCode")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "userAgent")),
                        if (_stmt.isNull(_columnIndexOfUserSessionId)) null else _stmt.getText(_columnIndexOfUserSessionId),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "language")),
                        _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")),
                        _stmt.getText(getColumnIndexOrThrow(_stmt, "externalId")),
                    )
                } else {
                    null
                }
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun removeFirst(n: Long) {
        val _sql: String = "DELETE FROM Meta WHERE id IN (SELECT id FROM Meta ORDER BY id ASC LIMIT ?)"
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.bindLong(1, n)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun deleteAll() {
        val _sql: String = "DELETE FROM Meta"
        performBlocking(__db, false, true) { _connection ->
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
