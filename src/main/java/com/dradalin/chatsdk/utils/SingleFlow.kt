/*
 * Wraps a MutableSharedFlow, with a default extra buffer of four, as a FlowCollector meant for a
 * single collector. Emits go straight to the shared flow, and collectOnce logs a warning when a
 * subscriber already exists.
 */
package com.dradalin.chatsdk.utils

import com.dradalin.chatsdk.ASAPPLog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class SingleFlow<T : Any>(
    bufferCapacity: Int = 4,
    val mutableSharedFlow: MutableSharedFlow<T> = MutableSharedFlow(extraBufferCapacity = bufferCapacity)
) : FlowCollector<T> {
    /**
     * The check only warns and collection still proceeds; since a SharedFlow never completes, this
     * call suspends until its coroutine is cancelled.
     */
    suspend fun collectOnce(tag: String, action: suspend T.() -> Unit) {
        if (mutableSharedFlow.subscriptionCount.value > 0) {
            ASAPPLog.w(tag, "Flow has more than 1 subscription")
        }
        mutableSharedFlow.collect {
            action(it)
        }
    }

    override suspend fun emit(value: T) {
        mutableSharedFlow.emit(value)
    }

    fun emitOrWarn(value: T, tag: String) {
        mutableSharedFlow.emitOrWarn(value, tag)
    }
}
