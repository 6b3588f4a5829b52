package com.dradalin.chatsdk.persistence

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Concrete database behind ChatInsteadDatabase (what Room's compiler generates): one table, Channel, at version 1.
 */
class ChatInsteadDatabase_Impl : ChatInsteadDatabase() {
    private val _channelDao = lazy { Channel_ChannelDao_Impl(this) }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(
            version = 1,
            identityHash = "8edfc61df785abf1d89f9a94b0e1c6ab",
            legacyIdentityHash = "8edfc61df785abf1d89f9a94b0e1c6ab",
        ) {
            public override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`name` TEXT NOT NULL, `title` TEXT NOT NULL, `label` TEXT, `subtitle` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8edfc61df785abf1d89f9a94b0e1c6ab')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `Channel`")
            }

            public override fun onCreate(connection: SQLiteConnection) {
            }

            public override fun onOpen(connection: SQLiteConnection) {
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SQLiteConnection) {
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                val _columnsChannel: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsChannel.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("label", TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("subtitle", TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsChannel.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                val _infoChannel = TableInfo("Channel", _columnsChannel, mutableSetOf(), mutableSetOf())
                val _existingChannel: TableInfo = TableInfo.read(connection, "Channel")
                if (!_infoChannel.equals(_existingChannel)) {
                    return RoomOpenDelegate.ValidationResult(false, """Channel(com.dradalin.chatsdk.persistence.Channel).
                        | Expected:
                        |""".trimMargin() + _infoChannel + """
                        |
                        | Found:
                        |""".trimMargin() + _existingChannel)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Channel")
    }

    public override fun clearAllTables() {
        super.performClear(false, "Channel")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(Channel.ChannelDao::class, Channel_ChannelDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> = mutableListOf()

    public override fun channelDao(): Channel.ChannelDao = _channelDao.value
}
