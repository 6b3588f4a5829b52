/*
 * Upgrades schema 4 to 5 by adding two non-null delay columns to workspec; existing rows get -1 in
 * both.
 */
package app.work.impl

import app.migration.SchemaMigration
import androidx.sqlite.db.SupportSQLiteDatabase

public object Migration4To5 : SchemaMigration(4, 5) {
  override fun migrate(
    db: SupportSQLiteDatabase
  ) {
    db.execSQL(("ALTER TABLE workspec ADD COLUMN" +
        " `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1"))
    db.execSQL(("ALTER TABLE workspec ADD COLUMN" +
        " `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1"))
  }
}
