package billpay

import androidx.compose.runtime.MutableLongState

/**
 * Wraps an action with a one-second guard; the caller owns the timestamp state, so it can be
 * shared or kept across recompositions.
 */
class ThrottledAction(private val timestamp: MutableLongState, private val action: () -> Unit) {
    // Runs the action at most once per second.
    fun runThrottled() {
        val now = System.currentTimeMillis()
        // The check is strictly greater than 1000 ms. The stamp is set before the action runs, so
        // a throwing action still blocks calls for a second.
        if (now - timestamp.longValue > 1000L) { timestamp.longValue = now; action() }
    }
}
