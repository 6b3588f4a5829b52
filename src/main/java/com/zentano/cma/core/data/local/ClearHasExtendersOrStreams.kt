/*
 * Removes the has-extenders-or-streams entry, so a later read finds no stored value.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearHasExtendersOrStreams() {
    this.remove(DataStorePreferenceStorage.PreferencesKeys.PREF_HAS_EXTENDERS_OR_STREAMS)
}
