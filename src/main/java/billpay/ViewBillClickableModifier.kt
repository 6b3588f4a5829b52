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

/**
 * The "view my bill" link, for My Bill (clickableViewBill) or for quick pay (composeModifier).
 * Clicks within one second of the last accepted one are dropped.
 */
class ViewBillClickableModifier private constructor(
    private val enabled: Boolean,
    private val onViewBill: () -> Unit
) {
    constructor(enabled: Boolean, viewModel: MyBillViewModel) : this(enabled, {
        CMAAnalytics.logAction(screenName = "home_mybill", action = "mybill_view_my_bill"); viewModel.getListBillsFromDBAndSetData(6)
    })

    constructor(enabled: Boolean, viewModel: QuickPayViewModel) : this(enabled, {
        CMAAnalytics.logClick( "link_text", "view_my_bill")
        viewModel.getListBillsFromDBAndSetData(6)
    })

    @Composable
    fun clickableViewBill(modifier: Modifier): Modifier {
        val timestamp = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        // The analytics action and the quick-pay mode change are applied together.
        return modifier.clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = {
            val now = System.currentTimeMillis()
            if (now - timestamp.longValue > 1000L) { timestamp.longValue = now; onViewBill() }
        })
    }

    @Composable
    fun composeModifier(modifier: Modifier) = run {

        // Remembered so the throttle survives recomposition; starting at 0 lets the first click
        // through.
        var lastClicked by remember { mutableLongStateOf(0L) }

        val interactionSource = remember { MutableInteractionSource() }

        modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = {
                // Ignore clicks within a second of the last handled one
                val now = System.currentTimeMillis()
                if (now - lastClicked > 1000L) {
                    // Stamped before loading, so a tap at 1500 ms after one handled at 500 ms is
                    // dropped. A tap exactly 1000 ms later is dropped too.
                    lastClicked = now
                    onViewBill()
                }
            }

        )

    }
}
