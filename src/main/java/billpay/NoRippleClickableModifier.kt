/*
 * Builds a click modifier without a ripple that navigates to billing history. A click within one
 * second of the last accepted one is ignored, and a false enabled flag turns clicks off.
 */
package billpay

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.navigation.NavRoute.BillingToBillingHistoryScreen

class NoRippleClickableModifier(private val enabled: Boolean, private val onNavigate: (String) -> Unit) {
    @Composable
    fun noRippleClickable(modifier: Modifier): Modifier {
        // Remembered across recompositions so the throttle survives them; the start value of zero
        // lets the first click through.
        val timestamp = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = {
            val now = System.currentTimeMillis()
            if (now - timestamp.longValue > 1000L) { timestamp.longValue = now; onNavigate(BillingToBillingHistoryScreen.route) }
        })
    }
}
