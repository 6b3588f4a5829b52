/*
 * Turns each upstream preferences snapshot into the dead spot last-checked string; a missing entry
 * arrives downstream as an empty string.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps collected [Preferences] values to a non-null String
 *
 */
class DeadSpotLastCheckedFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            DeadSpotLastCheckedCollector(
                collector
            )
        )
    }
}
