package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Reads the ALB session id cookie from each collected [Preferences] and emits it
 * downstream, or an empty string when it is not set
 * @param collector downstream collector
 */
class AlbSessionIdCookieCollector<T>(
    private val collector: FlowCollector<String>
) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A stored empty string and a missing key both emit an empty string, so downstream cannot
        // tell them apart.
        val prefsValue =
            ((value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_ALB_SESSION_ID_COOKIE]) as String?
                ?: ""
        // Emits once per upstream Preferences, even if this value is unchanged.
        collector.emit(prefsValue)
    }
}
