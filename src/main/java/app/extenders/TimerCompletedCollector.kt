/*
 * Collects timer-completion values from a flow and logs each one. When the timer has completed and
 * the view model reports being online, it asks the view model to request an app review.
 */
package app.extenders

import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class TimerCompletedCollector(
    private val state: ExtenderViewModel,
    private val context: Context,
    private val name: Ref.ObjectRef<String>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = handleTimerCompleted(value)

    private suspend fun handleTimerCompleted(timerCompleted: Boolean) {
        Timber.tag("PReview").i("timerCompleted.collect %s ", timerCompleted)
        if (timerCompleted && state.isOnline) {
            state.requestAppReview(
                context,
                name.element,
            )
        }
    }
}
