package appointment.reschedule

import androidx.compose.runtime.MutableLongState

// Records a click only when more than a second has passed since the last recorded one
class DebouncedClick(private val timestamp: MutableLongState) {
    fun throttleClick() {
        val currentTime = System.currentTimeMillis()
        // Strictly greater: a click exactly 1000 ms later is ignored, while a zero start lets the
        // first click through.
        if (currentTime - timestamp.longValue > 1000) {
            timestamp.longValue = currentTime
        }
    }
}
