/*
 * Blanks the phone status by writing an empty string rather than removing the key.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.clearPhoneStatus() {
    this.set(DataStorePreferenceStorage.PreferencesKeys.PREF_PHONE_STATUS, "")
}
