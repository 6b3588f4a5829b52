package com.dradalin.chatsdk.metrics.persistence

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
 * Concrete database behind MetricsDatabase (what Room's compiler generates): tables Event and Meta
 * at version 2. A version 1 file reaches it through MIGRATION_1_2, given to the builder.
 */
internal class MetricsDatabase_Impl : MetricsDatabase() {
    private val _eventDao = lazy { Event_EventDao_Impl(this) }

    private val _metaDao = lazy { Meta_MetaDao_Impl(this) }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(
            version = 2,
            identityHash = "50cdedf18ff2c245d4f93beb09a71991",
            legacyIdentityHash = "50cdedf18ff2c245d4f93beb09a71991",
        ) {
            public override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Event` (`contentType` TEXT, `contentTransferEncoding` TEXT, `contentVersion` TEXT, `attributes` TEXT NOT NULL, `externalId` TEXT NOT NULL, `eventType` TEXT NOT NULL, `wrappedDate` TEXT NOT NULL, `tags` TEXT NOT NULL, `value` REAL NOT NULL, `valueTypeId` INTEGER NOT NULL, `valueUnitId` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Meta` (`clientId` TEXT NOT NULL, `clientType` TEXT NOT NULL, `clientVersion` TEXT NOT NULL, `clientDevice` TEXT NOT NULL, `companyMarker` TEXT NOT NULL, `regionCode` TEXT NOT NULL, `userAgent` TEXT NOT NULL, `userSessionId` TEXT, `language` TEXT NOT NULL DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `externalId` TEXT NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50cdedf18ff2c245d4f93beb09a71991')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `Event`")
                connection.execSQL("DROP TABLE IF EXISTS `Meta`")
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
                val _columnsEvent: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEvent.put("contentType", TableInfo.Column("contentType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("contentTransferEncoding", TableInfo.Column("contentTransferEncoding", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("contentVersion", TableInfo.Column("contentVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("attributes", TableInfo.Column("attributes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("externalId", TableInfo.Column("externalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("eventType", TableInfo.Column("eventType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("wrappedDate", TableInfo.Column("wrappedDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("tags", TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("value", TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("valueTypeId", TableInfo.Column("valueTypeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("valueUnitId", TableInfo.Column("valueUnitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEvent.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                val _infoEvent = TableInfo("Event", _columnsEvent, mutableSetOf(), mutableSetOf())
                val _existingEvent: TableInfo = TableInfo.read(connection, "Event")
                if (!_infoEvent.equals(_existingEvent)) {
                    return RoomOpenDelegate.ValidationResult(false, "Event(com.dradalin.chatsdk.metrics.persistence.Event).\n Expected:\n" + _infoEvent + "\n Found:\n" + _existingEvent)
                }
                val _columnsMeta: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsMeta.put("clientId", TableInfo.Column("clientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMeta.put("clientType", TableInfo.Column("clientType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMeta.put("clientVersion", TableInfo.Column("clientVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMeta.put("clientDevice", TableInfo.Column("clientDevice", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMeta.put("companyMarker", TableInfo.Column("companyMarker", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMeta.put("regionCode", TableInfo.Column("regionCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMeta.put("userAgent", TableInfo.Column("userAgent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMeta.put("userSessionId", TableInfo.Column("userSessionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMeta.put("language", TableInfo.Column("language", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
                _columnsMeta.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsMeta.put("externalId", TableInfo.Column("externalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                val _infoMeta = TableInfo("Meta", _columnsMeta, mutableSetOf(), mutableSetOf())
                val _existingMeta: TableInfo = TableInfo.read(connection, "Meta")
                if (!_infoMeta.equals(_existingMeta)) {
                    return RoomOpenDelegate.ValidationResult(false, "Meta(com.dradalin.chatsdk.metrics.persistence.Meta).\n Expected:\n" + _infoMeta + "\n Found:\n" + _existingMeta)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Event", "Meta")
    }

    public override fun clearAllTables() {
        super.performClear(false, "Event", "Meta")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(Event.EventDao::class, Event_EventDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(Meta.MetaDao::class, Meta_MetaDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> = mutableListOf()

    public override fun eventDao(): Event.EventDao = _eventDao.value

    public override fun metaDao(): Meta.MetaDao = _metaDao.value
}
