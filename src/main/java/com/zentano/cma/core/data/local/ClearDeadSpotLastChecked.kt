/*
 * Overwrites the dead spot last-checked value with an empty string, keeping its key.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearDeadSpotLastChecked() {
    this[DataStorePreferenceStorage.PreferencesKeys.PREF_DEAD_SPOT_LAST_CHECKED] = ""
}
