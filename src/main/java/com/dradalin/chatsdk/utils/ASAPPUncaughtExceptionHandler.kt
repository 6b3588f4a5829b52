/*
 * Installs itself as the process-wide handler for uncaught exceptions while keeping the previous
 * handler to pass each crash on to. When a crash's stack trace mentions the chat SDK package, it
 * sends a crash count metric with the visibility, last activity and UI state. Every crash,
 * reported or not, is then recorded with Firebase and forwarded.
 */
package com.dradalin.chatsdk.utils

import com.dradalin.chatsdk.log.Log
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.FirebaseHelper
import com.dradalin.chatsdk.metrics.MetricsManager
import com.dradalin.chatsdk.state.Store
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class ASAPPUncaughtExceptionHandler @Inject constructor(
    private val log: Log,
    private val metricsManager: MetricsManager,
    private val stateStore: Store,
    private val lifecycleTracker: ActivityLifecycleTracker
) : Thread.UncaughtExceptionHandler {

    companion object {
        private val TAG = ASAPPUncaughtExceptionHandler::class.java.simpleName
    }

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * Nothing is caught until this is called. The handler passed in is the one each exception is
     * forwarded to afterwards.
     */
    fun setupExceptionHandler(defaultHandler: Thread.UncaughtExceptionHandler?) {
        this.defaultHandler = defaultHandler
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    init {
        log.tag = TAG
    }

    override fun uncaughtException(thread: Thread, exception: Throwable) {
        try {
            val stacktrace = android.util.Log.getStackTraceString(exception)
            // Only crashes whose stack trace contains the SDK package are counted as chat crashes.
            val hasAsappClass = stacktrace.contains("com.dradalin.chatsdk")

            log.w("(uncaughtException) Caught exception hasAsappClass=$hasAsappClass: $thread $exception")
            if (hasAsappClass) {
                val properties = mapOf(
                    "stacktrace" to stacktrace,
                    "chat_sdk_visible" to lifecycleTracker.isVisible().toString(),
                    "most_recent_activity" to (lifecycleTracker.lastResumedASAPPActivityName ?: ""),
                    "ui_state" to stateStore.latestState.toString()
                )
                // flushNext is called before count, ahead of recording the crash event.
                metricsManager.flushNext()
                metricsManager.count(
                    CountEvent.CHAT_CRASH,
                    properties
                )
            }
        } catch (e: Exception) {
            log.e("(uncaughtException) Error handling exception", e)
        } finally {
            log.d("(uncaughtException) Done handling exception.")
            FirebaseHelper.recordException(exception)
            defaultHandler?.uncaughtException(thread, exception)
        }
    }

}
