/*
 * Removes the locally activated activation code entry outright instead of writing an empty string.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearLocalActivatedActivationCode() {
    this.remove(DataStorePreferenceStorage.PreferencesKeys.PREF_LOCAL_ACTIVATED_ACTIVATION_CODE)
}
