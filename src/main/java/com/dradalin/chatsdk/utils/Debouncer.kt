/*
 * Delays an action and restarts the delay on each new call, so a burst of calls runs the action
 * once, for the last call.
 */
package com.dradalin.chatsdk.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class Debouncer(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Default
) {
    /**
     * Null before the first call and after stop.
     */
    var job: Job? = null

    fun debounce(
        delayInMillis: Long,
        onComplete: suspend () -> Unit,
        onError: suspend (error: Throwable) -> Unit
    ) {
        // A new call cancels the pending one, so only the last call within the delay completes.
        job?.cancel()
        job = scope.launch(dispatcher) {
            // Calls at 0 and 200 ms with a 500 ms delay cancel the first job here; only the second
            // completes, at 700 ms.
            delay(delayInMillis)
            try {
                onComplete()
            } catch (e: Throwable) {
                if (e is CancellationException) {
                    throw e
                }
                onError(e)
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }
}
