/*
 * Collects the view model's navigationFlow into an EventCollector wrapping onNavigate.
 */
package billpay

suspend fun collectEventsFlow(viewModel: QuickPayViewModel, onNavigate: (String) -> Unit) {

    viewModel.navigationFlow.collect(EventCollector(onNavigate))

}
