package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for LastEtrFlow
 *
 * @property unsafeFlow Collector of mapped flow (that returned by this collector)
 */
class LastEtrFlowCollector<T>(private val unsafeFlow: FlowCollector<String>) : FlowCollector<T> {

    /**
     * Upstream must emit Preferences or the cast throws; an unset key emits "", which is
     * indistinguishable from a stored empty string.
     */
    override suspend fun emit(value: T) = unsafeFlow
        .emit(
            (value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_LAST_ETR] ?: ""
        )
}
