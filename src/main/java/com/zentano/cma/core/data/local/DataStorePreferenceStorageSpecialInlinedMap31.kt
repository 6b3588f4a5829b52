package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the phone status, mapped from the given flow of [Preferences].
 */
public class DataStorePreferenceStorageSpecialInlinedMap31(
    internal val upstream: Flow<Preferences>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Emits one status per upstream value, repeats included, and ends or fails when upstream
        // does.
        upstream.collect(DataStorePreferenceStorageSpecialInlinedMap31Collector<Preferences>(collector))
    }
}
