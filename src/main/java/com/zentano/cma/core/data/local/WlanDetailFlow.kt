/*
 * Turns a Preferences flow into a String flow; each collect runs the upstream through a
 * WlanDetailFlowCollector bound to the caller's collector.
 */
package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WlanDetailFlow(private val upstream: Flow<Preferences>):Flow<String>{
    override suspend fun collect(collector: FlowCollector<String>) = upstream.collect(WlanDetailFlowCollector(collector))
}
