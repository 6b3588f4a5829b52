/*
 * Logs each Boolean from the review-timer flow. On true, it calls showQualtricsPopUp with the view
 * model's screenName as read at that moment. On false, it only logs.
 */
package billpay

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class TimerCompletionCollector(
    private val viewModel: BillPayViewModel,
    private val context: Context
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Timber.tag("PReview").i("timerCompleted.collect %s ", value)
        if (value)
            viewModel.showQualtricsPopUp(context, viewModel.screenName)
    }
}
