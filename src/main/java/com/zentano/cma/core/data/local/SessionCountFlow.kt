/*
 * Turns a Preferences flow into an Int flow; each collect runs the upstream through a
 * SessionCountFlowCollector bound to the caller's collector.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SessionCountFlow(private val upstream: Flow<Preferences>):Flow<Int>{
    override suspend fun collect(collector: FlowCollector<Int>) = upstream.collect(SessionCountFlowCollector(collector))
}
