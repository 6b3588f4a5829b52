package app.migration

import S2.b_2
import T2.c_2
import V2.a_2
import ya.u_2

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
    abstract fun migrate(db: c_2)

    /**
     * Migrates the `connection` database from [startVersion] to [endVersion].
     */
    open fun migrate(connection: b_2) {
        // Only a_2 connections can fall back to the c_2 overload; other drivers must override this
        // method or get u_2.
        if (connection !is a_2) {
            throw u_2(
                "Migration functionality with a provided SQLiteDriver requires overriding the " +
                    "migrate(SQLiteConnection) function.",
            )
        }

        // A subclass that overrides only the c_2 overload still works for a_2 connections.
        migrate(db = connection.a())
    }
}
