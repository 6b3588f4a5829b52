/*
 * After a payment that qualifies for a discount, logs at most one analytics screen for an
 * enrollment prompt, chosen by the bill's autopay/paperless status, then refreshes bill-pay data.
 */
package billpay

import androidx.compose.runtime.MutableState
import com.zentano.cma.core.util.CMAAnalytics
import kotlin.jvm.internal.Ref

class DiscountAnalyticsTracker(
    private val discount: String,
    private val amount: String,
    private val discountFlag: Boolean,
    private val viewModel: BillPayViewModel,
    private val apPbState: Ref.ObjectRef<MutableState<String>>
) {
    suspend operator fun invoke() {
        // The dollar sign is stripped first, so amount "$25.00" becomes 25.0, and with discount
        // "10.0" this check passes. A non-numeric amount or discount throws.
        if (discount != "0.0" && (amount.replace(
                "$",
                ""
            )
                .toDouble() >= discount.toDouble()) && !discountFlag && viewModel.billData.discountEligible && !viewModel.billData.promoDismissalActive
        ) {
            // The status is written through the shared Ref, so any other holder of this ObjectRef
            // sees it.
            apPbState.element.value = viewModel.billData.apPbStatus
            if (apPbState.element.value != "WITH_AP_WITH_PB") {
                // An unknown status maps to an empty name, which is not logged.
                val screen = when (apPbState.element.value) {
                    "WITH_AP_NO_PB" -> "thank_your_for_your_payment_enroll_in_pb_today"
                    "NO_AP_NO_PB" -> "thank_your_for_your_payment_enroll_in_ap_and_pb_today"
                    "NO_AP_WITH_PB" -> "thank_your_for_your_payment_enroll_in_ap_today"
                    else -> ""
                }
                if (screen.isNotEmpty()) {
                    CMAAnalytics.logScreen(screen)
                }
            }
        }
        // This runs whether or not the analytics branch fired.
        viewModel.refreshBillPayData()
    }
}
