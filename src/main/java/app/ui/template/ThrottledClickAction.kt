/*
 * Drops repeat clicks: calling it runs onClick only when the shared timestamp is more than 1000 ms
 * old, so after a click at 2000 ms the next one passes only after 3000 ms.
 */
package app.ui.template

import androidx.compose.runtime.MutableLongState

/**
 * Debounced click action — throttles clicks within 1-second window.
 */
internal class ThrottledClickAction(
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
