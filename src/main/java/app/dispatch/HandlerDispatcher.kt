/*
 * Wraps an Android Handler as a main-thread coroutine dispatcher that also supports Delay.
 */
package app.dispatch

import android.os.Handler
import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

fun asCoroutineDispatcher(handler: Handler, name: String?): HandlerDispatcher =
    HandlerDispatcherImpl(handler, name)

sealed class HandlerDispatcher : MainCoroutineDispatcher(), Delay {
    // Narrowed so the immediate variant is itself a HandlerDispatcher.
    abstract override val immediate: HandlerDispatcher
}
