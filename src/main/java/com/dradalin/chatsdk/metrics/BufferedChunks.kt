package com.dradalin.chatsdk.metrics

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Groups upstream values into lists. A list is emitted when the batch size is reached or the time
 * window ends. The last partial list is emitted when upstream completes.
 */
@ExperimentalCoroutinesApi
internal fun <T, S> Flow<T>.bufferedChunks(
    getNewBatchSize: () -> Int,
    getNewTimeMillis: () -> Long,
    getNewValue: suspend (List<T>) -> S
): Flow<S> {
    val values = mutableListOf<T>()
    return flow {
        coroutineScope {
            // Start a coroutine to consume the data flow
            val flowConsumer = produce {
                collect { send(it) }
            }

            // Keep reading until the upstream channel is closed
            while (!flowConsumer.isClosedForReceive) {
                // Wait for data to arrive or for timeout
                // we set a timeout so that we don't wait for an event that might never come
                withTimeoutOrNull(getNewTimeMillis()) {
                    for (value in flowConsumer) {
                        values += value
                        // The batch size is read for every value, so a new limit applies at once.
                        if (values.size >= getNewBatchSize()) {
                            // Emit the buffered data
                            emitValues(values, getNewValue)
                        }
                    }
                }
                // if delay is reached emit the buffered data
                emitValues(values, getNewValue)
            }
        }
    }
}

private suspend fun <T, R> FlowCollector<R>.emitValues(
    values: MutableList<T>,
    getNewValue: suspend (List<T>) -> R
) {
    // An empty buffer emits nothing, so an idle time window produces no value.
    if (values.isEmpty()) return
    // Passes a copy, because the buffer is cleared before emitting.
    val valuesBatch = values.toList()
    val newValue = getNewValue(valuesBatch)
    values.clear()
    emit(newValue)
}
