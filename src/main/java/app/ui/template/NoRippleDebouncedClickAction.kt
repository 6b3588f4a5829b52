/*
 * Gates a callback by wall-clock time: invoking it forwards only when more than 1000 ms have
 * passed since the time kept in the shared MutableLongState.
 */
package app.ui.template

import androidx.compose.runtime.MutableLongState

/**
 * Debounced click action class — wraps a callback with rate-limiting.
 */
internal class NoRippleDebouncedClickAction(
    private val lastClick: MutableLongState,
    private val onClick: () -> Unit,
) : () -> Unit {
    fun runIfNotRecent() {
        val now = System.currentTimeMillis()
        if (now - lastClick.longValue > 1000L) {
            lastClick.longValue = now
            onClick.invoke()
        }
    }

    override fun invoke() {
        runIfNotRecent()
    }
}
