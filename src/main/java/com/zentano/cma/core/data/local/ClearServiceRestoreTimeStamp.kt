/*
 * Resets the service-restoring timestamp to 0L, leaving the key present rather than removing it.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.clearServiceRestoreTimeStamp() {
    this.set(DataStorePreferenceStorage.PreferencesKeys.PREF_SERVICE_RESTORING_TIME_STAMP, 0L)
}
