/*
 * Wraps a preferences flow as a string flow whose values come from a QualtricsTimerFlowCollector
 * applied to each upstream snapshot.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class QualtricsTimerFlow(
    private val unsafeTransform: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        unsafeTransform.collect(QualtricsTimerFlowCollector(collector))
    }
}
