/*
 * Collects the bill-pay view model's navigationFlow through UiEventCollector, so each NavigateTo
 * route reaches onRoute.
 */
package billpay

class UiEventObserver(
    private val viewModel: BillPayViewModel,
    private val onRoute: (String) -> Unit
) {
    suspend operator fun invoke() {
        viewModel.navigationFlow.collect(
            UiEventCollector(
                onRoute
            )
        )
    }
}
