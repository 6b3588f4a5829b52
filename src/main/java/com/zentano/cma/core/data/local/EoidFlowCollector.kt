/*
 * Maps each preferences snapshot to its PREF_EOID value and emits it downstream, using an empty
 * string when the key is absent.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class EoidFlowCollector(
    private val unsafeFlow: FlowCollector<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val t = value[DataStorePreferenceStorage.PreferencesKeys.PREF_EOID] ?: ""
        unsafeFlow.emit(t)
    }
}
