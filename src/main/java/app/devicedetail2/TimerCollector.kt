/*
 * Collects review-timer results. When a true value arrives, it records a screen view for the
 * current screen name through the view model; false values are only logged.
 */
package app.devicedetail2

import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class TimerCollector(
    private val viewModel: DeviceDetailViewModel,
    private val context: Context,
    private val name: Ref.ObjectRef<String>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = collectTimerResult(value)

    private suspend fun collectTimerResult(completed: Boolean) {
        Timber.tag("PReview").i("timerCompleted.collect %s ", completed)
        if (completed) {
            viewModel.trackScreen(context, name.element)
        }
    }
}
