/*
 * Wraps greetingProgress(state) as a () -> Float for LottieAnimation's progress.
 */
package app.splash

import com.airbnb.lottie.compose.LottieAnimationState

internal class GreetingAlphaReader(private val state: LottieAnimationState) : () -> Float {
    override fun invoke(): Float {
        return greetingProgress(state)
    }
}
