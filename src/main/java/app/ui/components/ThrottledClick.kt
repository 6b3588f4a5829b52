package app.ui.components

import androidx.compose.runtime.MutableLongState

// Invokes onClick only if more than a second passed since the last accepted click. Without an onClick, a click only
// moves the timestamp: clicks at 5000, 5600 and 6100 record 5000 and then 6100.
internal class ThrottledClick(
    private val lastClick: MutableLongState,
    private val onClick: () -> Unit = {}
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // lastClick starts at 0, so the first click always passes. A gap of exactly 1000 ms is
        // ignored.
        if (currentTime - (lastClick.longValue) > 1000) {
            lastClick.longValue = currentTime
            onClick()
        }
    }
}
