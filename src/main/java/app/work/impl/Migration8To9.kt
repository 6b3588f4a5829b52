/*
 * Upgrades schema 8 to 9 by adding a non-null run_in_foreground column to workspec, so existing
 * rows read 0.
 */
package app.work.impl

import app.migration.SchemaMigration
import androidx.sqlite.db.SupportSQLiteDatabase

public object Migration8To9 : SchemaMigration(8, 9) {
  override fun migrate(
    db: SupportSQLiteDatabase
  ) {
    db.execSQL(("ALTER TABLE workspec ADD COLUMN" +
        " `run_in_foreground` INTEGER NOT NULL DEFAULT 0"))
  }
}
