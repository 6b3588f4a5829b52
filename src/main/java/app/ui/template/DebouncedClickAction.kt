package app.ui.template

import androidx.compose.runtime.MutableLongState

/**
 * Debounced click action.
 * Ignores clicks that come within 1 second of the last handled one.
 */
internal class DebouncedClickAction(
    private val lastClick: MutableLongState,
    private val onClick: () -> Unit,
) : () -> Unit {
    fun runIfNotRecent() {
        val now = System.currentTimeMillis()
        // Strictly greater: a click exactly 1000 ms after the last handled one is still ignored.
        if (now - lastClick.longValue > 1000L) {
            lastClick.longValue = now
            onClick.invoke()
        }
    }

    override fun invoke() {
        runIfNotRecent()
    }
}
