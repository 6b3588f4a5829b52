package app.splash

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult

/*
 * Reads and writes of the splash and greeting state holders, shared by the splash jobs,
 * coroutines and readers of this package.
 */

internal fun setHasNavigated(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setFadeOut(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setDismissed(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setAnimationEnded(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setSkipAnimation(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setGreetingDismissed(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun setGreetingReady(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun isSplashVisible(state: MutableState<Boolean>): Boolean = state.value

internal fun logoScaleValue(state: MutableState<Float>): Float = state.value

internal fun greetingProgress(state: LottieAnimationState): Float = state.progress

internal fun loaderProgress(state: LottieAnimationState): Float = state.progress

internal fun logoProgress(state: LottieAnimationState): Float = state.progress

@Composable
internal fun greetingComposition(holder: LottieCompositionResult): LottieComposition? = holder.value
