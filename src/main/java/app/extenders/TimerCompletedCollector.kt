package app.extenders

import android.content.Context
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import tf.a_2

internal class TimerCompletedCollector(
    private val state: ViewNetworkViewModel,
    private val context: Context,
    private val name: Ref.ObjectRef<String>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) = handleTimerCompleted(value)

    private suspend fun handleTimerCompleted(timerCompleted: Boolean) {
        a_2.a.i("PReview").b("timerCompleted.collect %s ", timerCompleted)
        // Only a true emission while online requests a review; name.element is read now, not at
        // construction.
        if (timerCompleted && state.isOnline()) {
            state.requestAppReview(
                context,
                name.element,
            )
        }
    }
}
