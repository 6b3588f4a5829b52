package spotlight2

import androidx.compose.runtime.MutableLongState

// Runs the action only if more than a second has passed since the last accepted click.
class ThrottledClickModifierAction(val timestamp: MutableLongState, val action : ()-> Unit) : ()->Unit {

    fun throttleClick() {
        val currentTimestamp = System.currentTimeMillis()
        // The check is strict, so a click exactly 1000 ms after the last one is dropped.
        if (currentTimestamp - timestamp.longValue > 1_000L) {
            // Only accepted clicks move the window.
            timestamp.longValue = currentTimestamp
            action.invoke()
        }
    }
    override fun invoke() {
        throttleClick()
    }
}
