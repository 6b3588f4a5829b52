/*
 * Exposes logoProgress(state) as a no-argument Float lambda, read on each call.
 */
package app.splash

import com.airbnb.lottie.compose.LottieAnimationState

internal class LogoScaleReader(private val state: LottieAnimationState) : () -> Float {
    override fun invoke(): Float {
        return logoProgress(state)
    }
}
