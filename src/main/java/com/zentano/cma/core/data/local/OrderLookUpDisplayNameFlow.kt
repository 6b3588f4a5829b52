package com.zentano.cma.core.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.ssu.ui.OrderLookUpDisplayName

/**
 * Flow of the order lookup display name, mapped from the given flow of [Preferences].
 */
public class OrderLookUpDisplayNameFlow(
    internal val upstream: Flow<Preferences>
) : Flow<OrderLookUpDisplayName?> {
    override suspend fun collect(collector: FlowCollector<OrderLookUpDisplayName?>) {
        // Emits one display name per upstream value, null included, and ends or fails when
        // upstream does.
        upstream.collect(OrderLookUpDisplayNameFlowCollector<Preferences>(collector))
    }
}
