/*
 * Collects the view model's appReviewConfig flow into a TimerCompletionCollector, suspending until
 * that flow ends or the coroutine is cancelled.
 */
package billpay

import android.content.Context

class TimerCompletionObserver(
    private val viewModel: BillPayViewModel,
    private val context: Context
) {
    suspend operator fun invoke() {
        viewModel.appReviewConfig.collect(
            TimerCompletionCollector(
                viewModel,
                context
            )
        )
    }
}
