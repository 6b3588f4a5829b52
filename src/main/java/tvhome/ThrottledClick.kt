/*
 * Click handler that passes a fixed key to its callback, ignoring clicks within 1000 ms of the
 * last accepted one, which it records in shared state.
 */
package tvhome

import androidx.compose.runtime.MutableLongState

private class ThrottledClick(
    private val lastClickTime: MutableLongState,
    private val onClick: (String) -> Unit,
    private val clickKey: String
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.longValue > 1000) {
            lastClickTime.longValue = currentTime
            onClick(clickKey)
        }
    }
}
