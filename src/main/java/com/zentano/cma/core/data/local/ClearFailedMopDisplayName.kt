/*
 * Overwrites the failed MOP display name with an empty string rather than removing the key.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearFailedMopDisplayName() {
    this[DataStorePreferenceStorage.PreferencesKeys.PREF_FAILED_MOP_DISPLAY_NAME] = ""
}
