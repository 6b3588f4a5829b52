package app.appointment.moreinfo

import androidx.compose.runtime.MutableLongState

/**
 * Runs action at most once per second. The caller holds the timestamp so it survives
 * recomposition.
 */
class ThrottledClickImage(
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
