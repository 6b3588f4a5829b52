package app.ui.template

import androidx.compose.runtime.MutableLongState
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Debounced back-arrow click action that logs the click before running the optional callback.
 */
internal class TopBarBackClickAction(
    private val lastClick: MutableLongState,
    private val onClick: (() -> Unit)?,
) : () -> Unit {
    fun runIfNotRecent() {
        val now = System.currentTimeMillis()
        if (now - lastClick.longValue > 1000L) {
            // Stamped first, so a click made from inside onClick falls in the window.
            lastClick.longValue = now
            // Logged even when onClick is null.
            CMAAnalytics.logAction("TopBarXtend", "onclick-BackArrow")
            onClick?.invoke()
        }
    }

    override fun invoke() {
        runIfNotRecent()
    }
}
