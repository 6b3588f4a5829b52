package billpay

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.zentano.cma.core.util.CMAAnalytics

class ViewBillClickableModifier(private val enabled: Boolean, private val viewModel: MyBillViewModel) {
    @Composable
    fun clickableViewBill(modifier: Modifier): Modifier {
        val timestamp = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        // Clicks within one second of the last accepted one are dropped. The analytics action and
        // the quick-pay mode change are applied together.
        return modifier.clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = {
            val now = System.currentTimeMillis()
            if (now - timestamp.longValue > 1000L) { timestamp.longValue = now; CMAAnalytics.logAction(screen = "home_mybill", action = "mybill_view_my_bill"); viewModel.setQuickPayMode(6) }
        })
    }
}
