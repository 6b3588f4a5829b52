/*
 * Forwards the PREF_QUALTRICS_LAST_INVOKED string from every preferences snapshot, falling back to
 * an empty string so downstream never receives null.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class QualtricsLastInvokedFlowCollector(
    private val unsafeFlow: FlowCollector<String>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val t =
            value[DataStorePreferenceStorage.PreferencesKeys.PREF_QUALTRICS_LAST_INVOKED] ?: ""
        unsafeFlow.emit(t)
    }
}
