/*
 * Overwrites the app rating last-invoked value with an empty string, so the key stays present.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearAppRatingLastInvoked() {
    this[DataStorePreferenceStorage.PreferencesKeys.PREF_APP_RATING_LAST_INVOKED] = ""
}
