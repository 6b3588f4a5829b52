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
 * Concrete database behind EwtDatabase (what Room's compiler generates): one table, Ewt, at version 1.
 */
class EwtDatabase_Impl : EwtDatabase() {
    private val _ewtDao = lazy { Ewt_EwtDao_Impl(this) }

    protected override fun createOpenDelegate(): RoomOpenDelegate {
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(
            version = 1,
            identityHash = "3e274c62974e31925f5530471d7787b5",
            legacyIdentityHash = "3e274c62974e31925f5530471d7787b5",
        ) {
            public override fun createAllTables(connection: SQLiteConnection) {
                connection.execSQL("CREATE TABLE IF NOT EXISTS `Ewt` (`_displayType` TEXT NOT NULL, `minimumInMinutes` INTEGER NOT NULL, `maximumInMinutes` INTEGER NOT NULL, `_queuePositionDisplayType` TEXT NOT NULL, `_queuePosition` INTEGER NOT NULL, `nextPollInSeconds` INTEGER NOT NULL, `queueSize` INTEGER NOT NULL, `queueOrdinal` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3e274c62974e31925f5530471d7787b5')")
            }

            public override fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS `Ewt`")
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
                val _columnsEwt: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsEwt.put("_displayType", TableInfo.Column("_displayType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEwt.put("minimumInMinutes", TableInfo.Column("minimumInMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEwt.put("maximumInMinutes", TableInfo.Column("maximumInMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEwt.put("_queuePositionDisplayType", TableInfo.Column("_queuePositionDisplayType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEwt.put("_queuePosition", TableInfo.Column("_queuePosition", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEwt.put("nextPollInSeconds", TableInfo.Column("nextPollInSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEwt.put("queueSize", TableInfo.Column("queueSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEwt.put("queueOrdinal", TableInfo.Column("queueOrdinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsEwt.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                val _infoEwt = TableInfo("Ewt", _columnsEwt, mutableSetOf(), mutableSetOf())
                val _existingEwt: TableInfo = TableInfo.read(connection, "Ewt")
                if (!_infoEwt.equals(_existingEwt)) {
                    return RoomOpenDelegate.ValidationResult(false, """Ewt(com.dradalin.chatsdk.persistence.Ewt).
                        | Expected:
                        |""".trimMargin() + _infoEwt + """
                        |
                        | Found:
                        |""".trimMargin() + _existingEwt)
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Ewt")
    }

    public override fun clearAllTables() {
        super.performClear(false, "Ewt")
    }

    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        _typeConvertersMap.put(Ewt.EwtDao::class, Ewt_EwtDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> = mutableListOf()

    public override fun ewtDao(): Ewt.EwtDao = _ewtDao.value
}
