/*
 * Returns the app's no-backup files directory from the given Context.
 */
package app.work.impl

import android.content.Context
import java.io.File

internal object NoBackupDirectory {
  internal fun getNoBackupDirectory(context: Context): File {
    return context.getNoBackupFilesDir()
  }
}
