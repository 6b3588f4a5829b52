/*
 * Removes the create-optimum-id seen-before entry outright, so a later read finds no stored value.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearCreateOptimumIdSeenBefore() {
    this.remove(DataStorePreferenceStorage.PreferencesKeys.PREF_CREATE_OPTIMUM_ID_SEEN_BEFORE)
}
