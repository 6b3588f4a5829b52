/*
 * Handles each Boolean taken from a flow: every value is logged under the PReview tag, and only
 * true values show the home spotlight on the given activity.
 */
package app.spotlight

import com.zentano.cma.core.presentation.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class TimerCompletedCollector(
    private val viewModel: HomeViewModel,
    private val activity: MainActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        handleTimerCompleted(value)
    }

    private suspend fun handleTimerCompleted(completed: Boolean) {
        Timber.tag("PReview").d("timerCompleted.collect %s ", completed)
        if (completed) {
            viewModel.showSpotlight(activity, "home")
        }
    }
}
