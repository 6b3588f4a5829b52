/*
 * Removes the order lookup display name entry rather than writing an empty string.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearOrderLookUpDisplayName() {
    this.remove(DataStorePreferenceStorage.PreferencesKeys.PREF_ORDER_LOOKUP_DISPLAY_NAME)
}
