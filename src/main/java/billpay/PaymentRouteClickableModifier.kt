/*
 * Makes a click modifier without a ripple whose destination is picked from the route string given
 * at construction; clicks closer than one second to the last accepted click are ignored.
 */
package billpay

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.navigation.NavRoute.PopToManagePaymentMethodScreen as ManagePaymentMethodScreen
import app.navigation.NavRoute.BillingEnrollInAutoPayToChoosePaymentScreen as ChooseAutoPayEnrollScreen
import app.navigation.NavRoute.CancelAddingCardScreenToMyBillHomeScreen

class PaymentRouteClickableModifier(private val route: String, private val onNavigate: (String) -> Unit) {
    @Composable
    fun paymentRouteClickable(modifier: Modifier): Modifier {
        val timestamp = remember { mutableLongStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        return modifier.clickable(interactionSource = interactionSource, indication = null, onClick = {
            val now = System.currentTimeMillis()
            if (now - timestamp.longValue > 1000L) {
                // The timestamp is set before any navigation, so the throttle still holds when the
                // branches below return early.
                timestamp.longValue = now
                // Two exact string matches choose their own screens, and return@clickable skips
                // the fallback. Any other route, including an empty one, goes from cancelling card
                // entry back to My Bill home.
                if (route == "manage_payment_method") { onNavigate(ManagePaymentMethodScreen.route); return@clickable }
                if (route == "choose payment from enroll auto pay") { onNavigate(ChooseAutoPayEnrollScreen.route); return@clickable }
                onNavigate(CancelAddingCardScreenToMyBillHomeScreen.route)
            }
        })
    }
}
