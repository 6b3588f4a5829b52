/*
 * Upgrades schema 7 to 8 by indexing workspec on period_start_time; IF NOT EXISTS skips creation
 * if the index exists.
 */
package app.work.impl

import app.migration.SchemaMigration
import androidx.sqlite.db.SupportSQLiteDatabase

public object Migration7To8 : SchemaMigration(7, 8) {
  override fun migrate(
    db: SupportSQLiteDatabase
  ) {
    db.execSQL(("""
    CREATE INDEX IF NOT EXISTS `index_WorkSpec_period_start_time` ON `workspec`(`period_start_time`)
    """))
  }
}
