/*
 * Turns the view model's app-review flag into a survey prompt. invoke suspends while collecting
 * the flag with TimerCompletedCollector, which logs every emitted value but requests the pop-up
 * only on true, tagged "autopay_enrollment_confirmation".
 */
package billpay

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Collects the timer-completed flow and sets the survey link
 * when the timer completes.
 */
internal class TimerCollectEffect(
    private val viewModel: AutoPayViewModel,
    private val context: Context,
) {

    suspend operator fun invoke() {
        viewModel.getAppReviewFlag().collect(TimerCompletedCollector(viewModel, context))
    }

    class TimerCompletedCollector(
        private val viewModel: AutoPayViewModel,
        private val context: Context,
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            Timber.tag("PReview").i("timerCompleted.collect %s ", value)

            if (value) {
                viewModel.callQualtricsPopUp(context, "autopay_enrollment_confirmation")
            }
        }
    }
}
