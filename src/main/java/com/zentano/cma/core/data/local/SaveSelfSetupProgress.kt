/*
 * Stores the given screen name as the self-setup progress, replacing any earlier value.
 */
package com.zentano.cma.core.data.local

import com.zentano.cma.core.data.local.DataStorePreferenceStorage.PreferencesKeys
import androidx.datastore.preferences.core.MutablePreferences

suspend fun MutablePreferences.saveSelfSetupProgress(screenName: String) {
    set(PreferencesKeys.PREF_SELF_SETUP_PROGRESS, screenName)
}
