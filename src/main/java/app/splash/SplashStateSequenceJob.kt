/*
 * Runs a fixed sequence. After 200 ms it marks the animation ended, and after another 200 ms it
 * sets navigated and fade-out together.
 */
package app.splash

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun SplashStateSequenceJob(
    animationEndedState: MutableState<Boolean>,
    hasNavigatedState: MutableState<Boolean>,
    fadeOutState: MutableState<Boolean>,
) {
    delay(200L)
    setAnimationEnded(animationEndedState, true)
    delay(200L)
    setHasNavigated(hasNavigatedState, true)
    setFadeOut(fadeOutState, true)
}
