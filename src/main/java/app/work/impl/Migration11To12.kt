/*
 * Adds a non-null out_of_quota_policy column to workspec for schema 11 to 12, so existing rows
 * read 0.
 */
package app.work.impl

import app.migration.SchemaMigration
import androidx.sqlite.db.SupportSQLiteDatabase

public object Migration11To12 : SchemaMigration(11, 12) {
  override fun migrate(
    db: SupportSQLiteDatabase
  ) {
    db.execSQL(("ALTER TABLE workspec ADD COLUMN" + " `out_of_quota_policy` INTEGER NOT NULL DEFAULT 0"))
  }
}
