package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits the stored extenders-or-streams flag of each [Preferences] value, defaulting to false when unset. */
public class HasExtendersOrStreamsFlowCollector<T>(
    internal val downstream: FlowCollector<Boolean>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException unless every value passed in is a Preferences.
        val hasExtendersOrStreams =
            (value as Preferences)[DataStorePreferenceStorage.PreferencesKeys.PREF_HAS_EXTENDERS_OR_STREAMS]
        // An absent key reads as false, so nothing is assumed until the flag is stored.
        downstream.emit(hasExtendersOrStreams ?: false)
    }
}
