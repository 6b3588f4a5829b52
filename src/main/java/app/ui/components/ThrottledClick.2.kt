package app.ui.components

import androidx.compose.runtime.MutableLongState

class ThrottledClick(
    private val lastClickTimestamp: MutableLongState
) : () -> Unit {

    fun handleClick() {
        val now = System.currentTimeMillis()
        // The timestamp moves only after more than 1000 ms have passed. For example, clicks at
        // 5000, 5600 and 6100 record 5000 and then 6100.
        if (now - lastClickTimestamp.longValue > 1000L) {
            lastClickTimestamp.longValue = now
        }
    }

    override operator fun invoke() = handleClick()
}
