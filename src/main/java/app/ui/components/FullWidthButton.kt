/*
 * Renders a button drawn only by a Lottie animation. Its clicks pass through DebounceClick, and
 * its playback follows flags on the shared BottomSheetState. Four effects each watch the loaded
 * composition and one flag. When a flag turns true, its effect drives state.scope over a progress
 * segment: 0–0.1 as the intro, 0.1–0.6 as the loop or the failure, and 0.6–1 as the completion.
 * The onComplete and onFailure callbacks fire only after their segment finishes.
 */
package app.ui.components

import com.airbnb.lottie.LottieComposition
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import app.R
import app.theme.AppDimens
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

// Draws a fixed-height button with debounced clicks that plays Lottie animations driven by the given state.
@Composable fun drawFullWidthButton(modifier: Modifier = Modifier, state: BottomSheetState, onClick: () -> Unit, onComplete: () -> Unit, onFailure: () -> Unit, rawRes: Int = R.raw.loading_button, height: Dp = AppDimens.buttonHeight) {
    // composed gives each use of the modifier its own remembered timestamp, so the new
    // DebounceClick built on each recomposition still shares one last-click time; a null
    // indication shows no press effect.
    val debounceClick = Modifier.composed {
        val lastClickTime = remember { mutableLongStateOf(0) }
        val interactionSource = remember { MutableInteractionSource() }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = DebounceClick(lastClickTime, onClick)
        )
    }
    Box(modifier = debounceClick
        .height(height)
        .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // The composition stays null until the raw resource loads, and every effect is keyed on
        // it, so each effect runs again once it arrives.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))

        LaunchedEffect(composition, state.isExpanded) {
            if (composition != null) {
                if (state.isExpanded) {
                    // Plays the intro once, then loops 0.1–0.6 at 1.5x speed until this effect is
                    // cancelled by a change in composition or isExpanded.
                    state.scope.animate(composition, iterations = 1, speed = 1.5f, clipSpec = LottieClipSpec.Progress(0f, 0.1f), continueFromPreviousAnimate = state.scope.isPlaying)
                    state.scope.animate(composition, iterations = LottieConstants.IterateForever, speed = 1.5f, clipSpec = LottieClipSpec.Progress(0.1f, 0.6f), continueFromPreviousAnimate = state.scope.isPlaying)
                }
            }
        }
        LaunchedEffect(composition, state.isDragging) {
            if (composition != null) {
                if (state.isDragging) {
                    // Clearing isExpanded keeps the first effect from starting its loop again, and
                    // the speed uses alpha as read at this moment.
                    state.isExpanded = false
                    val alpha = state.alpha
                    state.scope.animate(composition, iterations = 1, speed = alpha, clipSpec = LottieClipSpec.Progress(0.6f, 1f), continueFromPreviousAnimate = state.scope.isPlaying)
                    // This line is reached only after the 0.6–1 pass ends, so onComplete is
                    // skipped if the effect is cancelled first.
                    onComplete()
                }
            }
        }
        LaunchedEffect(composition, state.isSwipeEnabled) {
            if (composition != null) {
                if (state.isSwipeEnabled) {
                    state.isExpanded = false
                    val alpha = state.alpha
                    state.scope.animate(composition, iterations = 1, speed = alpha, clipSpec = LottieClipSpec.Progress(0.1f, 0.6f), continueFromPreviousAnimate = state.scope.isPlaying)
                    // Failure plays the loop segment once at alpha speed, not the completion
                    // segment.
                    onFailure()
                }
            }
        }
        LaunchedEffect(composition, state.isOpen) {
            if (composition != null) {
                if (state.isOpen) {
                    state.isExpanded = false
                    // Resetting isOpen lets a later true value trigger this effect again; the
                    // intro then plays once at normal speed.
                    state.isOpen = false
                    state.scope.animate(composition, clipSpec = LottieClipSpec.Progress(0f, 0.1f))
                }
            }
        }
        // Progress is passed as a lambda, so the current frame is read when drawing rather than
        // during composition.
        drawLottieAnimation(
            composition = composition,
            progress = { state.scope.progress },
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
        )
    }
}

@Composable private fun drawLottieAnimation(composition: LottieComposition?, progress: () -> Float, modifier: Modifier = Modifier) {
    LottieAnimation(
        composition = composition,
        progress = progress,
        modifier = modifier
    )
}
