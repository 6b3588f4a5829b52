package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reads the since-modified value from each collected [Preferences] and emits it
 * downstream, or an empty string when it is not set
 * @param collector downstream collector
 */
class SinceModifiedCollector<T>(
    private val collector: FlowCollector<String>
) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws ClassCastException when value is not Preferences or the stored entry is not a
        // String.
        val prefsValue =
            ((value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_SINCE_MODIFIED]) as String?
                ?: ""
        // An unset key emits an empty string instead of null.
        collector.emit(prefsValue)
    }
}
