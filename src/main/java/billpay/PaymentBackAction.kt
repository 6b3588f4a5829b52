/*
 * Handles a back or cancel press on the payment-method chooser. It first sets
 * AppState.isCancelClicked, then picks one exit by checking, in order, the failure flag, the entry
 * point string and the expanded state. If none of these match, it falls back to the system back
 * dispatcher.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import com.zentano.cma.core.data.local.AppState
import app.navigation.NavRoute
import androidx.compose.runtime.MutableState

class PaymentBackAction(
    private val paymentFailureFlag: Boolean,
    private val navigationCallback: (String) -> Unit,
    private val entryPoint: String?,
    private val onBackPressedDispatcher: OnBackPressedDispatcher?,
    private val expandedState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        execute()
    }

    fun execute() {
        AppState.isCancelClicked = true
        // The failure flag is checked before any entry point, so a failed payment always goes to
        // the bill home screen, whatever entryPoint holds.
        if (paymentFailureFlag) {
            navigationCallback.invoke(NavRoute.PaymentFailureScreenToMyBillHomeScreen.route)
        } else if (entryPoint == "manage_payment_method") {
            navigationCallback.invoke(NavRoute.PopToDeleteAutoPayConfirmation.route)
        } else if (entryPoint == "choose payment from enroll auto pay"
            || entryPoint == "choose payment from enroll auto pay from thank you screen"
            || entryPoint == "choose payment from auto pay mop switch"
        ) {
            navigationCallback.invoke(NavRoute.ExitAutoPayEnroll.route)
        } else {
            if (ChoosePaymentScreen.readExpandedState(expandedState)) {
                navigationCallback.invoke(NavRoute.ChoosePaymentScreenToBillingHomeScreen.route)
            } else {
                onBackPressedDispatcher?.onBackPressed()
            }
        }
    }
}
