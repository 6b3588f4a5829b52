/*
 * Collects a timer-completed flag and logs every value. Only a true value asks TvHomeViewModel to
 * show the app review for the TV landing screen.
 */
package tvhome

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger

private class TimerCompletedCollector(
    private val viewModel: TvHomeViewModel,
    private val context: Context
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Logger.withTag("PReview").logFormatted("timerCompleted.collect %s ", value)
        if (value) {
            viewModel.showAppReview(context, "tv_landing_screen")
        }
    }
}
