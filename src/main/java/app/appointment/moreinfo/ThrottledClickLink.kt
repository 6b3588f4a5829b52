package app.appointment.moreinfo

import androidx.compose.runtime.MutableLongState

/**
 * Same throttle as ThrottledClickImage. Its timestamp comes from the caller and starts at 0, so
 * the first click runs.
 */
class ThrottledClickLink(
    private val timestamp: MutableLongState,
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        performClick()
    }

    fun performClick() {
        val now = System.currentTimeMillis()
        // Ignores clicks that follow the last accepted one within a second
        if (now - timestamp.longValue > 1000) {
            timestamp.longValue = now
            action()
        }
    }
}
