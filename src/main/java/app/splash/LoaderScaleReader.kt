/*
 * Exposes loaderProgress(state) as a no-argument Float lambda, read on each call.
 */
package app.splash

import com.airbnb.lottie.compose.LottieAnimationState

internal class LoaderScaleReader(private val state: LottieAnimationState) : () -> Float {
    override fun invoke(): Float {
        return loaderProgress(state)
    }
}
