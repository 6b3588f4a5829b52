package app.ui.template2

import androidx.compose.runtime.MutableLongState

/**
 * Runs [action] at most once per second, remembering the last run in [timestamp].
 */
class DebouncedClick(
    private val timestamp: MutableLongState,
    private val action: (() -> Unit)?
) : () -> Unit {
    /**
     * The timestamp is updated only when the action runs, so ignored taps do not extend the
     * window. It is updated even when action is null.
     */
    private fun performThrottled(): Unit {
        val now = System.currentTimeMillis()
        // The gap must be strictly over 1000 ms. For example, after a run at 5000, a click at 6000
        // is ignored and a click at 6001 runs.
        if (now - timestamp.longValue > 1000) {
            timestamp.longValue = now
            action?.invoke()
        }
    }

    /**
     * The class is itself a () -> Unit, so it can be passed directly as an onClick.
     */
    override fun invoke() {
        performThrottled()
    }
}
