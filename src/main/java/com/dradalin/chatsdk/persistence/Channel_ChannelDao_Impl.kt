package com.dradalin.chatsdk.persistence

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Channel.ChannelDao on table Channel (what Room's compiler generates). Every call runs in a
 * transaction, as the DAO's @Transaction asks.
 */
class Channel_ChannelDao_Impl(
    private val __db: RoomDatabase,
) : Channel.ChannelDao {
    private val __insertAdapterOfChannel: EntityInsertAdapter<Channel> = object : EntityInsertAdapter<Channel>() {
        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `Channel` (`name`,`title`,`label`,`subtitle`,`id`) VALUES (?,?,?,?,nullif(?, 0))"

        protected override fun bind(statement: SQLiteStatement, entity: Channel) {
            statement.bindText(1, entity.name)
            statement.bindText(2, entity.title)
            val _tmpLabel: String? = entity.label
            if (_tmpLabel == null) statement.bindNull(3) else statement.bindText(3, _tmpLabel)
            val _tmpSubtitle: String? = entity.subtitle
            if (_tmpSubtitle == null) statement.bindNull(4) else statement.bindText(4, _tmpSubtitle)
            statement.bindLong(5, entity.id)
        }
    }

    public override suspend fun insert(channel: Channel) {
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfChannel.insert(_connection, channel)
        }
    }

    public override suspend fun deleteAll() {
        val _sql: String = "DELETE FROM Channel"
        performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun all(): List<Channel> {
        val _sql: String = "SELECT * FROM Channel"
        return performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfSubtitle: Int = getColumnIndexOrThrow(_stmt, "subtitle")
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _result: MutableList<Channel> = mutableListOf()
                while (_stmt.step()) {
                    _result.add(
                        Channel(
                            _stmt.getText(_columnIndexOfName),
                            _stmt.getText(_columnIndexOfTitle),
                            if (_stmt.isNull(_columnIndexOfLabel)) null else _stmt.getText(_columnIndexOfLabel),
                            if (_stmt.isNull(_columnIndexOfSubtitle)) null else _stmt.getText(_columnIndexOfSubtitle),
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
