package app.home.ui

import androidx.compose.runtime.MutableLongState

/**
 * Click action that stores the current time when more than a second
 * has passed since the stored one.
 */
class ClickTimestampAction(private val state: MutableLongState) : () -> Unit {
    fun recordTimestamp() {
        val currentTime = System.currentTimeMillis()
        // Strictly greater: a click exactly 1000 ms after the stored time is not recorded.
        if (currentTime - state.longValue > 1000L) {
            state.longValue = currentTime
        }
    }

    override fun invoke() {
        this.recordTimestamp()
    }
}
