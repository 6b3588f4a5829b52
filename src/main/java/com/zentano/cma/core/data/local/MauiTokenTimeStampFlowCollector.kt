/*
 * Reads PREF_MAUI_TOKEN_TIME_STAMP from each preferences snapshot and emits it, so an unset key
 * reaches downstream as 0L rather than null.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class MauiTokenTimeStampFlowCollector(
    private val unsafeFlow: FlowCollector<Long>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val t =
            value[DataStorePreferenceStorage.PreferencesKeys.PREF_MAUI_TOKEN_TIME_STAMP] ?: 0L
        unsafeFlow.emit(t)
    }
}
