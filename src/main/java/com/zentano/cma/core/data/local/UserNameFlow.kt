package com.zentano.cma.core.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Upstream flow mapper for DataStore.
 *
 * @property upstream Upstream flow of this mapper
 */
class UserNameFlow(private val upstream: Flow<*>) : Flow<String> {

    /**
     * Each collect call subscribes to upstream anew and emits one String per upstream value, in
     * order.
     */
    override suspend fun collect(collector: FlowCollector<String>) = upstream
        .collect(UserNameFlowCollector(collector))
}
