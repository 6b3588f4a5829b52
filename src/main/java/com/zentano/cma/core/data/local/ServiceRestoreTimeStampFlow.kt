/*
 * Exposes a preferences flow as a Long flow by collecting it through a
 * ServiceRestoreTimeStampFlowCollector for each downstream collector that subscribes.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class ServiceRestoreTimeStampFlow(
    private val unsafeTransform: Flow<Preferences>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        unsafeTransform.collect(ServiceRestoreTimeStampFlowCollector(collector))
    }
}
