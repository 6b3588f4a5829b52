/*
 * Reacts to app-loading events. A navigation event clears skip-animation, pads the splash to at
 * least 3.5 seconds since startTime, shows retry, waits 850 ms and then navigates. An error event
 * only resets the business loading-failure flag.
 */
package app.splash

import androidx.compose.runtime.MutableState
import apploading.AppLoadingViewModel
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.AppUtil
import app.ui.UiEvent
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

internal suspend fun SplashLoadingFlowJob(
    apploadingViewModel: AppLoadingViewModel,
    currentTime: Ref.ObjectRef<String>,
    startTime: Ref.ObjectRef<String>,
    splashViewModel: SplashViewModel,
    onNavigate: (String) -> Unit,
    skipAnimationState: MutableState<Boolean>,
) {
    apploadingViewModel.getEventFlow().collect { event: UiEvent ->
        if (event is UiEvent.NavigateTo) {
            setSkipAnimation(
                skipAnimationState,
                false
            )
            // currentTime is written through its shared ref, so other holders of the same ref see
            // the navigation time.
            currentTime.element = AppUtil.getTime()
            val timeDifference = AppUtil.getTimeDifference(
                startTime.element,
                currentTime.element
            )
            // Keep the splash visible for at least 3.5 seconds in total
            if (timeDifference < 3500L) {
                // For example, a difference of 1200 ms adds a 2300 ms delay, and a difference of
                // 3500 ms or more adds none.
                delay(3500L - timeDifference)
            }
            splashViewModel.showRetry()
            delay(850L)
            onNavigate.invoke(event.route)
        } else {
            if (event is UiEvent.ShowError) {
                AppState.isLoadingScreenFailForBusiness = false
            }
        }
    }
}
