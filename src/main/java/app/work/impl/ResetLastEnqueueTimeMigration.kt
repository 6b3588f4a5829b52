/*
 * Rewrites stored last_enqueue_time values of 0 to -1; it carries no version pair, and a second
 * run finds no zero rows.
 */
package app.work.impl

import app.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal class ResetLastEnqueueTimeMigration() : Migration {
  override fun migrate(db: SupportSQLiteDatabase) {
    // Replace zero last_enqueue_time values with -1.
    db.execSQL(("UPDATE WorkSpec SET `last_enqueue_time` = -1" + " WHERE `last_enqueue_time` = 0"))
  }
}
