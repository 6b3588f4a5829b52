package com.dradalin.chatsdk.metrics.persistence

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Event.EventDao on table Event (what Room's compiler generates). Dates and tags are stored
 * through the database's Converters. Rows are taken oldest first, by their generated id.
 */
internal class Event_EventDao_Impl(
    private val __db: RoomDatabase,
) : Event.EventDao {
    private val __converters: Converters = Converters()

    private val __insertAdapterOfEvent: EntityInsertAdapter<Event> = object : EntityInsertAdapter<Event>() {
        protected override fun createQuery(): String =
            "INSERT OR ABORT INTO `Event` (`contentType`,`contentTransferEncoding`,`contentVersion`,`attributes`,`externalId`,`eventType`,`wrappedDate`,`tags`,`value`,`valueTypeId`,`valueUnitId`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"

        protected override fun bind(statement: SQLiteStatement, entity: Event) {
            bindTextOrNull(statement, 1, entity.contentType)
            bindTextOrNull(statement, 2, entity.contentTransferEncoding)
            bindTextOrNull(statement, 3, entity.contentVersion)
            statement.bindText(4, entity.attributes)
            statement.bindText(5, entity.externalId)
            statement.bindText(6, entity.eventType)
            statement.bindText(7, __converters.fromWrappedDate(entity.wrappedDate))
            statement.bindText(8, __converters.fromTags(entity.tags))
            statement.bindDouble(9, entity.value.toDouble())
            statement.bindLong(10, entity.valueTypeId.toLong())
            statement.bindLong(11, entity.valueUnitId.toLong())
            statement.bindLong(12, entity.id)
        }
    }

    private fun bindTextOrNull(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }

    public override fun insert(item: Event) {
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfEvent.insert(_connection, item)
        }
    }

    public override fun removeFirst(n: Long) {
        val _sql: String = "DELETE FROM Event WHERE id IN (SELECT id FROM Event ORDER BY id ASC LIMIT ?)"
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
        val _sql: String = "DELETE FROM Event"
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun count(): Int {
        val _sql: String = "SELECT COUNT(*) FROM Event"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun all(): List<Event> {
        val _sql: String = "SELECT * FROM Event ORDER BY id ASC"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfContentType: Int = getColumnIndexOrThrow(_stmt, "contentType")
                val _columnIndexOfContentTransferEncoding: Int = getColumnIndexOrThrow(_stmt, "contentTransferEncoding")
                val _columnIndexOfContentVersion: Int = getColumnIndexOrThrow(_stmt, "contentVersion")
                val _columnIndexOfAttributes: Int = getColumnIndexOrThrow(_stmt, "attributes")
                val _columnIndexOfExternalId: Int = getColumnIndexOrThrow(_stmt, "externalId")
                val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "eventType")
                val _columnIndexOfWrappedDate: Int = getColumnIndexOrThrow(_stmt, "wrappedDate")
                val _columnIndexOfTags: Int = getColumnIndexOrThrow(_stmt, "tags")
                val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
                val _columnIndexOfValueTypeId: Int = getColumnIndexOrThrow(_stmt, "valueTypeId")
                val _columnIndexOfValueUnitId: Int = getColumnIndexOrThrow(_stmt, "valueUnitId")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _result: MutableList<Event> = mutableListOf()
                while (_stmt.step()) {
                    _result.add(
                        Event(
                            if (_stmt.isNull(_columnIndexOfContentType)) null else _stmt.getText(_columnIndexOfContentType),
                            if (_stmt.isNull(_columnIndexOfContentTransferEncoding)) null else _stmt.getText(_columnIndexOfContentTransferEncoding),
                            if (_stmt.isNull(_columnIndexOfContentVersion)) null else _stmt.getText(_columnIndexOfContentVersion),
                            _stmt.getText(_columnIndexOfAttributes),
                            _stmt.getText(_columnIndexOfExternalId),
                            _stmt.getText(_columnIndexOfEventType),
                            __converters.toWrappedDate(_stmt.getText(_columnIndexOfWrappedDate)),
                            __converters.toTags(_stmt.getText(_columnIndexOfTags)),
                            _stmt.getDouble(_columnIndexOfValue).toFloat(),
                            _stmt.getLong(_columnIndexOfValueTypeId).toInt(),
                            _stmt.getLong(_columnIndexOfValueUnitId).toInt(),
                            _stmt.getLong(_columnIndexOfId),
                        )
                    )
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
