/*
 * Cold flow that, on each collect, feeds upstream order lookup responses through a
 * FirstNameCollector into the given collector.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.data.remote.response.OrderLookUpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FirstNameFlow(
    private val upstream: Flow<OrderLookUpResponse?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(FirstNameCollector(collector))
    }
}
