/*
 * Presents a preferences flow as a string flow: each collection subscribes upstream anew and
 * routes snapshots through a MauiTokenFlowCollector.
 */
package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class MauiTokenFlow(
    private val unsafeTransform: Flow<Preferences>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        unsafeTransform.collect(MauiTokenFlowCollector(collector))
    }
}
