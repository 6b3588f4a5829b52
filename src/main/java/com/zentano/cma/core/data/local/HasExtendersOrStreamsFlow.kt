package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of the extenders-or-streams flag, mapped from the given flow of [Preferences].
 */
public class HasExtendersOrStreamsFlow(
    internal val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits one flag per upstream value, repeats included, and ends or fails when upstream
        // does.
        upstream.collect(HasExtendersOrStreamsFlowCollector<Preferences>(collector))
    }
}
