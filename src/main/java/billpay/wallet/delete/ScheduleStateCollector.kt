/*
 * Maps payment-method events to navigation: success pops back to the manage payment methods
 * screen, a failed save opens the error screen with a "/0" suffix, and every other event is
 * ignored.
 */
package billpay.wallet.delete

import app.navigation.NavRoute
import billpay.wallet.PayMethodEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ScheduleStateCollector(private val navigateTo: (String) -> Unit) : FlowCollector<PayMethodEvent> {
    override suspend fun emit(value: PayMethodEvent) {
        when (value) {
            PayMethodEvent.SuccessComplete -> navigateTo(NavRoute.PopToManagePaymentMethodScreen.route)
            PayMethodEvent.SaveFailed -> navigateTo(NavRoute.AddCardToErrorOnSaveMopScreen.route + "/0")
            else -> {}
        }
    }
}
