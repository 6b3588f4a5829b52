/*
 * Adapts a preferences flow into a string flow: collecting it collects upstream and passes every
 * snapshot to a QualtricsLastInvokedFlowCollector.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class QualtricsLastInvokedFlow(
    private val unsafeTransform: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        unsafeTransform.collect(QualtricsLastInvokedFlowCollector(collector))
    }
}
