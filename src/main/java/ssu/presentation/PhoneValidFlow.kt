/*
 * Cold flow that, when collected, turns each upstream phone string into a validity flag through
 * PhoneValidCollector.
 */
package ssu.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PhoneValidFlow(
    private val upstream: Flow<String>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PhoneValidCollector(collector))
    }
}
