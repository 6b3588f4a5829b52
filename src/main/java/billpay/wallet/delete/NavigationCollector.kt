/*
 * Turns a navigation callback into a FlowCollector of PayMethodEvent, so a flow can be collected
 * straight into navigation. Each emitted event goes through handleEvent, which maps success and
 * save failure to routes and ignores every other event.
 */
package billpay.wallet.delete

import app.navigation.NavRoute
import billpay.wallet.PayMethodEvent
import kotlinx.coroutines.flow.FlowCollector

class NavigationCollector(
    private val onNavigateTo: (route: String, param: String) -> Unit
): FlowCollector<PayMethodEvent> {
    private suspend fun handleEvent(it: PayMethodEvent) {
        when(it) {
            PayMethodEvent.SuccessComplete ->
                onNavigateTo(NavRoute.PopToManagePaymentMethodScreen.route, "")
            PayMethodEvent.SaveFailed ->
                onNavigateTo(NavRoute.AddCardToErrorOnSaveMopScreen.route + "/" + 0, "")
            else -> {}
        }
    }

    override suspend fun emit(it: PayMethodEvent) {
        handleEvent(it)
    }
}
