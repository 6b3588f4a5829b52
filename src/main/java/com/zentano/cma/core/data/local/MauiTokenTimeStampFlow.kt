/*
 * Turns a preferences flow into a Long flow by collecting upstream through a fresh
 * MauiTokenTimeStampFlowCollector for each downstream collector.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class MauiTokenTimeStampFlow(
    private val unsafeTransform: Flow<Preferences>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        unsafeTransform.collect(MauiTokenTimeStampFlowCollector(collector))
    }
}
