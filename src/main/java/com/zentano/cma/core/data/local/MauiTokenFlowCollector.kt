/*
 * Emits the PREF_MAUI_TOKEN entry of each preferences snapshot downstream, or an empty string when
 * that key has no stored value.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class MauiTokenFlowCollector(
    private val unsafeFlow: FlowCollector<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val t = value[DataStorePreferenceStorage.PreferencesKeys.PREF_MAUI_TOKEN] ?: ""
        unsafeFlow.emit(t)
    }
}
