/*
 * Collects the error-visibility flow. On each true value it clears the navigated and fade-out
 * flags and marks the splash dismissed, while false values are ignored.
 */
package app.splash

import androidx.compose.runtime.MutableState

internal suspend fun SplashFailureFlowJob(
    viewModel: SplashViewModel,
    hasNavigatedState: MutableState<Boolean>,
    fadeOutState: MutableState<Boolean>,
    dismissedState: MutableState<Boolean>,
) {
    viewModel.getErrorVisible().collect { visible ->
        if (visible) {
            setHasNavigated(hasNavigatedState, false)
            setFadeOut(fadeOutState, false)
            setDismissed(dismissedState, true)
        }
    }
}
