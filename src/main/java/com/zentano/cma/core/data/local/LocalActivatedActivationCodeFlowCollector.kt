package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow collector for LocalActivatedActivationCodeFlow
 *
 * @property unsafeFlow Collector of mapped flow (that returned by this collector)
 */
class LocalActivatedActivationCodeFlowCollector<T>(private val unsafeFlow: FlowCollector<String?>) : FlowCollector<T> {

    /**
     * Upstream values must be Preferences; any other type makes the cast throw before anything is
     * emitted.
     */
    override suspend fun emit(value: T) {
        // A missing or blank activation code is emitted as null
        val finalValue = (value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_LOCAL_ACTIVATED_ACTIVATION_CODE]
            .run {
                // Blank includes whitespace-only, so "  " becomes null, while a non-blank value
                // passes through untrimmed.
                if(this == null || this.isBlank()) null else this
            }
        unsafeFlow.emit(finalValue)
    }
}
