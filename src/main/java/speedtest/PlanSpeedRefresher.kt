/*
 * Runs review prompts after short delays, passing the current plan speed text from a shared
 * reference.
 */
package speedtest

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun refreshPlanSpeed(
    viewModel: SpeedTestViewModel,
    planSpeedState: Ref.ObjectRef<MutableState<String>>,
) {
    if (viewModel.isNeedsReview() && viewModel.isFirstRun()) {
        delay(800)
        viewModel.observeAppRating()
    }
    // Checked again, so a first run can trigger both calls in turn.
    if (viewModel.isNeedsReview())
    {
        delay(500)
        viewModel.requestAppReview(
            planSpeedState.element.value
        )
    }

    Timber.d(
        " viewModel.isPlanSpeedGreat %s %s ",
        planSpeedState.element.value,
        viewModel.isFirstRun()
    )
}
