package billpay.wallet.delete

import app.navigation.NavRoute
import billpay.wallet.PaymentListState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Only TimedOut and Empty navigate; every other list state is ignored. Empty opens the save error
 * screen with "0" as its route argument.
 */
internal class ScheduleStateCollector(private val navigateTo: (String) -> Unit) : FlowCollector<PaymentListState> {
    override suspend fun emit(value: PaymentListState) {
        when (value) {
            PaymentListState.TimedOut -> navigateTo(NavRoute.PopToManagePaymentMethodScreen.route)
            PaymentListState.Empty -> navigateTo(NavRoute.AddCardToErrorOnSaveMopScreen.route + "/0")
            else -> {}
        }
    }
}
