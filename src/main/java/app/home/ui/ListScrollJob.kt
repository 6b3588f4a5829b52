package app.home.ui

import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieCompositionResult

/** Plays the composition of [compositionResult] on [animatable] endlessly. */
suspend fun listScrollJob(animatable: LottieAnimatable, compositionResult: LottieCompositionResult) {
    val spec = EditNetworkPointScreen.getSheetValue(compositionResult)
    // Int.MAX_VALUE repeats forever, so this suspends until the coroutine is cancelled.
    animatable.animate(spec, iterations = Int.MAX_VALUE)
}
