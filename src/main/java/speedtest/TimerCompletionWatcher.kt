/*
 * Collects the app review result flow until the calling coroutine ends, tracking the screen with
 * the current plan speed text on each true emission.
 */
package speedtest

import androidx.compose.runtime.MutableState
import com.zentano.cma.core.presentation.MainActivity
import kotlin.jvm.internal.Ref
import timber.log.Timber

internal suspend fun watchTimerCompletion(
    viewModel: SpeedTestViewModel,
    mainActivity: MainActivity,
    planSpeedState: Ref.ObjectRef<MutableState<String>>,
) {
    viewModel.getAppReviewResult().collect { timerCompleted ->
        Timber.tag("PReview").i("timerCompleted.collect %s ", timerCompleted)
        // False emissions are only logged.
        if (timerCompleted) {
            viewModel.trackScreen(
                mainActivity,
                planSpeedState.element.value
            )
        }
    }
}
