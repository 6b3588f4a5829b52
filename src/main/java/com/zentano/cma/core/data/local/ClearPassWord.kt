/*
 * Overwrites the stored password with an empty string, so the key itself remains.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearPassWord() {
    this[DataStorePreferenceStorage.PreferencesKeys.PREF_PASSWORD] = ""
}
