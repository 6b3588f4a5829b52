package app.household

import androidx.compose.runtime.MutableLongState
import com.zentano.cma.core.util.CMAAnalytics

/** Click handler for [DeleteHouseholdClickModifier]; ignores taps within a second of the last one, logs the delete action and runs the callback. */
internal class DeleteHouseholdClickAction(
    private val timestamp: MutableLongState,
    private val name: String,
    private val onClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()
        // Taps within 1000 ms are dropped without logging.
        if (now - timestamp.longValue > 1000) {
            timestamp.longValue = now
            // Logged before the callback runs.
            CMAAnalytics.logAction(name, "select-Delete Manage my household")
            onClick()
        }
    }
}
