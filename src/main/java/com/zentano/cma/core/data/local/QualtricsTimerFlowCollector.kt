/*
 * Emits the PREF_QUALTRICS_TIMER_VALUE entry of each preferences snapshot as a string, using an
 * empty string when no value is stored.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class QualtricsTimerFlowCollector(
    private val unsafeFlow: FlowCollector<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val t =
            value[DataStorePreferenceStorage.PreferencesKeys.PREF_QUALTRICS_TIMER_VALUE] ?: ""
        unsafeFlow.emit(t)
    }
}
