/*
 * Overwrites the stored phone number with an empty string, so the key remains.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearPhoneNumber() {
    this[DataStorePreferenceStorage.PreferencesKeys.PREF_PHONE_NUMBER] = ""
}
