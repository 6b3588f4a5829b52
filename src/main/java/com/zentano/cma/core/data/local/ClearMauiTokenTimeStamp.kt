/*
 * Resets the Maui token timestamp to 0L, so the key stays present as a Long.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearMauiTokenTimeStamp() {
    this[DataStorePreferenceStorage.PreferencesKeys.PREF_MAUI_TOKEN_TIME_STAMP] = 0L
}
