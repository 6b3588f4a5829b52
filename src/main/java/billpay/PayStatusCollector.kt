/*
 * Maps each list of API error rows to a billing status string and a NetworkStatus screen event on
 * the view model. The refreshing flag works as a stop signal: failure, normal and an empty list
 * all set it, so the next emission cancels the given scope instead of being handled, while
 * "in_progress" leaves it clear and handling goes on. An empty list counts as normal.
 */
package billpay

import com.zentano.cma.core.data.local.model.ApiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import status.NetworkStatus

internal class PayStatusCollector(
    private val viewModel: QuickPayViewModel,
    private val scope: CoroutineScope
) : FlowCollector<List<ApiError>> {
    override suspend fun emit(value: List<ApiError>) {
        handleStatuses(value)
    }

    private suspend fun handleStatuses(value: List<ApiError>) {
        when {
            viewModel.isBillRefreshing() -> scope.cancel()
            value.isNotEmpty() -> {
                // Publish the raw status first, then map it to a screen event
                val status = value.first().apiStatus
                viewModel.getBillingStatus().emit(status)
                // Other status strings are still published but emit no event and leave the flag
                // unset.
                when (status) {
                    "failure" -> {
                        viewModel.setBillRefreshing(true)
                        viewModel.getScreenEvents().emit(NetworkStatus.Failure)
                    }
                    "normal" -> {
                        viewModel.setBillRefreshing(true)
                        viewModel.getScreenEvents().emit(NetworkStatus.Normal)
                    }
                    "in_progress" -> viewModel.getScreenEvents().emit(NetworkStatus.InProgress)
                }
            }
            else -> {
                viewModel.setBillRefreshing(true)
                viewModel.getBillingStatus().emit("normal")
                viewModel.getScreenEvents().emit(NetworkStatus.Normal)
            }
        }
    }
}
