package billpay

import androidx.compose.runtime.MutableLongState
import app.navigation.NavRoute

/**
 * Callback implementation for single click actions.
 * Handles the actual click logic with throttling protection.
 */
class SingleClickAction(
    private val lastClickTime: MutableLongState,
    private val onNavigate: (String) -> Unit
) : () -> Unit {
    
    /**
     * A click within 1000 ms of the last accepted one is ignored. For example, after a click
     * accepted at 5000, a click at 5800 is dropped and one at 6001 navigates. Starting from 0 lets
     * the first click through.
     */
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.longValue > 1000L) {
            lastClickTime.longValue = now
            onNavigate("${NavRoute.AutoPayChoosePayment.route}/choose payment from auto pay mop switch")
        }
    }
}
