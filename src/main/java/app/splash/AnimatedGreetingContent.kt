/*
 * Draws the greeting Lottie animation from the composition and animation state it is given. When
 * the greeting is not locked and greetingProgress reads exactly 1.0f, it launches
 * DelayedFlagSetter. That setter writes the caller-owned dismissed and ready flags.
 */
package app.splash

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import apploading.ApploadingState

internal class AnimatedGreetingContent(
    private val state: LottieAnimationState,
    private val isLocked: Boolean,
    private val account: ApploadingState,
    private val holder: LottieCompositionResult,
    private val dismissed: MutableState<Boolean>,
    private val ready: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val composition = greetingComposition(holder)
        // Remembered per animation state, so recomposition reuses one reader instead of building a
        // new lambda each time.
        val progress = remember(state) { GreetingAlphaReader(state) }
        LottieAnimation(composition, progress)
        // Once the greeting animation has finished, react to the account state
        if (!isLocked && greetingProgress(state) == 1.0f) {
            val accountFailed = account.isAccountFailed
            // Keyed on account, so a new setter is built only when a different ApploadingState
            // instance arrives.
            val effect = remember(account) { DelayedFlagSetter(account, dismissed, ready) }
            // Keyed on accountFailed: a change cancels any pending delay and restarts the setter.
            LaunchedEffect(accountFailed, effect)
        }
    }
}
