package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Upstream flow mapper for DataStore.
 *
 * @property upstream Upstream flow of this mapper
 */
class CreateOptimumIdSeenBeforeFlow(private val upstream: Flow<*>) : Flow<Boolean> {

    /**
     * Each collect call subscribes to upstream anew and emits exactly one Boolean per upstream
     * value, in order.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream
        .collect(CreateOptimumIdSeenBeforeFlowCollector(collector))
}
