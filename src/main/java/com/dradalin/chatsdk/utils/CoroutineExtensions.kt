/*
 * Runs coroutine work so that failures go to an error callback or a warning log instead of
 * escaping, while cancellation is always rethrown. The two shorter launchOrErr overloads and
 * launchWhenStartedOrErr delegate to the version that takes a context and a callback. The other
 * helpers cancel a map of jobs and emit to a shared flow without suspending.
 */
package com.dradalin.chatsdk.utils

import androidx.lifecycle.LifecycleCoroutineScope
import com.dradalin.chatsdk.ASAPPLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.CancellationException

internal fun CoroutineScope.launchOrErr(
    coroutineContext: CoroutineContext,
    body: suspend CoroutineScope.() -> Unit,
    errorBody: suspend (Throwable) -> Unit
) = launch(coroutineContext) {
    try {
        body()
    } catch (e: Throwable) {
        // Cancellation must keep propagating; only real failures go to errorBody.
        if (e is CancellationException) {
            throw e
        }
        errorBody(e)
    }
}

/**
 * Passes the receiver scope's own context, so the launched job keeps that scope's dispatcher and
 * parent.
 */
internal fun CoroutineScope.launchOrErr(
    body: suspend CoroutineScope.() -> Unit,
    errorBody: suspend (Throwable) -> Unit
) = launchOrErr(coroutineContext, body, errorBody)

/**
 * A null otherCoroutineContext falls back to the scope's context, and failures are logged under
 * tag with subtag in parentheses.
 */
internal fun CoroutineScope.launchOrErr(
    tag: String,
    subtag: String,
    otherCoroutineContext: CoroutineContext? = null,
    body: suspend CoroutineScope.() -> Unit
) = launchOrErr(
    otherCoroutineContext ?: coroutineContext,
    body,
    errorBody = { ASAPPLog.w(tag, "($subtag)", it) }
)

/**
 * Cancels every job before clearing, so no job is left running without an entry, and the map ends
 * empty.
 */
internal fun <T> MutableMap<T, Job>.cancelAndClear() {
    for (entry in this) {
        entry.value.cancel()
    }
    this.clear()
}

fun <T> MutableSharedFlow<T>.emitOrWarn(value: T, tag: String) {
    // tryEmit never suspends; when it cannot accept the value it returns false, and the value is
    // dropped and only logged.
    if (!tryEmit(value)) {
        ASAPPLog.w(tag, "emit didn't work. Value: $value")
    }
}

internal fun LifecycleCoroutineScope.launchWhenStartedOrErr(
    tag: String,
    subtag: String,
    body: suspend CoroutineScope.() -> Unit
) = launchWhenStarted {
    // The body starts only once the lifecycle is at least STARTED.
    launchOrErr(
        coroutineContext,
        body,
        errorBody = { ASAPPLog.w(tag, "($subtag)", it) }
    )
}

// Returns null when body fails with anything other than cancellation.
internal fun <T> runBlockingOrErr(
    coroutineContext: CoroutineContext,
    tag: String,
    subtag: String,
    body: suspend () -> T
) = runBlocking(coroutineContext) {
    // Blocks the calling thread until body finishes, so the result is nullable T.
    try {
        body()
    } catch (e: Throwable) {
        if (e is CancellationException) {
            throw e
        }
        ASAPPLog.w(tag, "($subtag)", e)
        null
    }
}
