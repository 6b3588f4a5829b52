/*
 * Waits 200 ms, then sets the skip-animation flag to true.
 */
package app.splash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun SplashLoadingDelayJob(skipAnimationState: MutableState<Boolean>) {
    delay(200L)
    setSkipAnimation(skipAnimationState, true)
}
