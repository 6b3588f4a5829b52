/*
 * Upgrades schema 12 to 13 by replacing NULL required_network_type and content_uri_triggers values
 * in workspec with fixed values; rows that already hold a value are untouched.
 */
package app.work.impl

import app.migration.SchemaMigration
import androidx.sqlite.db.SupportSQLiteDatabase

public object Migration12To13 : SchemaMigration(12, 13) {
  override fun migrate(
    db: SupportSQLiteDatabase
  ) {
    // Replace NULL values in these columns with their defaults.
    db.execSQL(("UPDATE workspec SET required_network_type = 0" +
        " WHERE required_network_type IS NULL "))
    db.execSQL(("UPDATE workspec SET content_uri_triggers = x''" +
        " WHERE content_uri_triggers is NULL"))
  }
}
