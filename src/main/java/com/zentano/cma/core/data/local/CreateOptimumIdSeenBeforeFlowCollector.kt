package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for CreateOptimumIdSeenBeforeFlow
 *
 * @property unsafeFlow Collector of mapped flow (that returned by this collector)
 */
class CreateOptimumIdSeenBeforeFlowCollector<T>(private val unsafeFlow: FlowCollector<Boolean>) : FlowCollector<T> {

    /**
     * Upstream values must be Preferences or the cast throws; an unset flag emits false, never
     * null.
     */
    override suspend fun emit(value: T) = unsafeFlow
        .emit(
            (value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_CREATE_OPTIMUM_ID_SEEN_BEFORE] ?: false
        )
}
