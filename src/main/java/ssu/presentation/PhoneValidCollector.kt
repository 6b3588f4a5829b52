/*
 * Marks each upstream phone string valid when non-empty, so whitespace alone still counts as
 * valid.
 */
package ssu.presentation

import kotlinx.coroutines.flow.FlowCollector

class PhoneValidCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        collector.emit(value.isNotEmpty())
    }
}
