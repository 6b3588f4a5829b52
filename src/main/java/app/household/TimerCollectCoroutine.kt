/*
 * Collects the view model's timer flow with a TimerCollector built from the same view model and
 * context. collect suspends until the flow completes or the coroutine is cancelled.
 */
package app.household

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * Effect for [HouseholdProfilesScreen] that collects the view model's timer flow.
 */
internal class TimerCollectCoroutine(
    private val viewModel: HouseholdProfilesViewModel,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val timerFlow = viewModel.getTimerFlow()
        val timerCollector = TimerCollector(viewModel, context)
        timerFlow.collect(timerCollector)
    }
}
