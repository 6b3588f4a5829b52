/*
 * Exposes a preferences flow as a string flow: each collection subscribes upstream anew and passes
 * every snapshot through an EoidFlowCollector.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class EoidFlow(
    private val unsafeTransform: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        unsafeTransform.collect(EoidFlowCollector(collector))
    }
}
