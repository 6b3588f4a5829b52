/*
 * Builds the clickable modifier for the view-last-bill link, which logs an analytics click and
 * asks the view model to load bills from the database. Clicks are throttled with a remembered
 * timestamp, and no press indication is drawn.
 */
package billpay

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.zentano.cma.core.util.CMAAnalytics

class ViewLastBillClickableModifier(

    private val enabled: Boolean,
    private val viewModel: QuickPayViewModel

) {

    @Composable
    fun composeModifier(modifier: Modifier) = run {

        // Remembered across recompositions so the throttle persists; starting at 0 lets the first
        // click through.
        var lastClicked by remember { mutableLongStateOf(0L) }

        // Kept stable across recompositions so the clickable keeps one interaction source.
        val interactionSource = remember { MutableInteractionSource() }

        modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                // Ignore clicks within a second of the last handled one
                val now = System.currentTimeMillis()
                if (now - lastClicked > 1000L) {
                    // Updated only on handled clicks: after one at time T, a click at T plus 900
                    // ms is ignored and one at T plus 1500 ms is handled; exactly 1000 ms is also
                    // ignored.
                    lastClicked = now
                    CMAAnalytics.logClick( "link_text", "view_my_last_bill")
                    viewModel.getListBillsFromDBAndSetData(6)
                }
            }

        )


    }

}
