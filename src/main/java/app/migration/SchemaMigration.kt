package app.migration

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.driver.SupportSQLiteConnection

abstract class SchemaMigration(
    /**
     * Starting version of the migration.
     */
    @JvmField
    val startVersion: Int,
    /**
     * Ending version of the migration.
     */
    @JvmField
    val endVersion: Int,
) {
    /**
     * Migrates the `db` database from [startVersion] to [endVersion].
     */
    abstract fun migrate(db: SupportSQLiteDatabase)

    /**
     * Migrates the `connection` database from [startVersion] to [endVersion].
     */
    open fun migrate(connection: SQLiteConnection) {
        // Only SupportSQLiteConnection connections can fall back to the SupportSQLiteDatabase
        // overload; other drivers must override this method or get NotImplementedError.
        if (connection !is SupportSQLiteConnection) {
            throw NotImplementedError(
                "Migration functionality with a provided SQLiteDriver requires overriding the " +
                    "migrate(SQLiteConnection) function.",
            )
        }

        // A subclass that overrides only the SupportSQLiteDatabase overload still works for
        // SupportSQLiteConnection connections.
        migrate(db = connection.db)
    }
}
