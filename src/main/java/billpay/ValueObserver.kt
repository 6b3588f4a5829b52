/*
 * Collects the auto-pay view model's navEventsFlow through ValueForwarder, handing each navigation
 * route to onValue.
 */
package billpay

class ValueObserver(
    private val viewModel: AutoPayViewModel,
    private val onValue: (String) -> Unit
) {
    suspend operator fun invoke() {
        viewModel.navEventsFlow.collect(
            ValueForwarder(
                onValue
            )
        )
    }
}
