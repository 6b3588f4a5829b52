package com.dradalin.chatsdk.utils

import android.os.Handler
import android.os.Looper

/**
 * Runs at most one posted block per [intervalMs]: a block posted within the interval replaces the
 * one waiting, which then runs when the interval ends.
 */
class Throttler(
    private val intervalMs: Long = DEFAULT_INTERVAL_MS,
    private val handler: Handler = Handler(Looper.getMainLooper())
) {
    private var lastRunAt = 0L
    private var pending: Runnable? = null

    fun post(block: () -> Unit) {
        pending?.let { handler.removeCallbacks(it) }
        val runnable = Runnable {
            pending = null
            lastRunAt = System.currentTimeMillis()
            block()
        }
        pending = runnable
        val wait = (lastRunAt + intervalMs - System.currentTimeMillis()).coerceAtLeast(0L)
        handler.postDelayed(runnable, wait)
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }

    companion object {
        private const val DEFAULT_INTERVAL_MS = 100L
    }
}
