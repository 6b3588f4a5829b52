/*
 * Supplies a fresh Throttler on every invoke, built with a fixed interval and a handler bound to
 * the main looper.
 */
package com.dradalin.chatsdk.activities

import android.os.Handler
import android.os.Looper
import com.dradalin.chatsdk.utils.Throttler

internal object ContinueFlowThrottlerFactory : () -> Throttler {

    private const val INTERVAL = 100L

    override fun invoke(): Throttler {
        return Throttler(
            INTERVAL,
            Handler(Looper.getMainLooper())
        )
    }
}
