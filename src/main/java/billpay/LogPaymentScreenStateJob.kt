/*
 * Picks one analytics screen name from the quick pay state, stores it in the shared screenName
 * reference and logs it. Branches are tested in order, so de-auth blocking wins over manual
 * blocking, then pre-de-auth, no payment due and the past-due cases.
 */
package billpay

import com.zentano.cma.core.util.CMAAnalytics
import kotlin.jvm.internal.Ref

suspend fun logPaymentScreenState(
    viewModel: QuickPayViewModel,
    screenName: Ref.ObjectRef<String>
) {
    when {

        viewModel.quickPayState.quick_pay_deauth_state == "DE_AUTH_STATE_DEAUTH" -> {
            screenName.element = "quickpay_online_payment_blocked_de_auth"
            CMAAnalytics.logScreen("quickpay_online_payment_blocked_de_auth")
        }

        viewModel.quickPayState.isPastDueServiceManualBlocked -> {
            screenName.element = "quickpay_online_payment_manual_blocked"

            CMAAnalytics.logScreen("quickpay_online_payment_manual_blocked")
        }

        viewModel.quickPayState.quick_pay_deauth_state == "DE_AUTH_STATE_PREDEAUTH" -> {
            screenName.element = "quickpay_payment_pre_deauth"

            CMAAnalytics.logScreen("quickpay_payment_pre_deauth")
        }

        viewModel.quickPayState.hasNoPaymentDue -> {
            screenName.element = "quickpay_no_payment_due"

            CMAAnalytics.logScreen("quickpay_no_payment_due")
            // Only this branch calls checkQualtricsTimer, passing the name just stored.
            viewModel.checkQualtricsTimer(screenName.element)

        }
        // With a past amount due and a larger total, for example total 150 against past due 100,
        // this screen is chosen; a total of 100 falls through to else.
        viewModel.quickPayState.hasPastAmountDue && viewModel.quickPayState.totalAmountDue > viewModel.quickPayState.pastDueAmount -> {
            screenName.element = "quickpay_payment_past_due_>30days"

            CMAAnalytics.logScreen( "quickpay_payment_past_due_>30days")

        }
        // Any state without a past amount due gets the home page payment-due screen.
        !viewModel.quickPayState.hasPastAmountDue -> {
            if (!viewModel.quickPayState.hasPastAmountDue) {
                screenName.element = "quickpay_home_page_payment_due"

                CMAAnalytics.logScreen("quickpay_home_page_payment_due")
            }
        }
        else -> {
            // Left over: a past amount due where the total is not above the past-due amount.
            screenName.element = "quickpay_payment_past_due"

            CMAAnalytics.logScreen("quickpay_payment_past_due")
        }
    }
}
