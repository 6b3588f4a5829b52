/*
 * Emits PREF_SERVICE_RESTORING_TIME_STAMP from each preferences snapshot, defaulting to 0L when
 * unset, so a missing timestamp and zero look identical downstream.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ServiceRestoreTimeStampFlowCollector(
    private val unsafeFlow: FlowCollector<Long>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val t =
            value[DataStorePreferenceStorage.PreferencesKeys.PREF_SERVICE_RESTORING_TIME_STAMP] ?: 0L
        unsafeFlow.emit(t)
    }
}
