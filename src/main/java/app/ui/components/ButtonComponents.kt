/*
 * Shows a clickable Lottie animation whose playback follows the flags of an
 * ExtendedBottomSheetState, with clicks passed through ThrottledClick. Each flag drives its own
 * LaunchedEffect, keyed on the composition and that flag. Expanding plays the intro segment and
 * then loops the middle one. Loading plays the intro. A failure flag plays the middle once and
 * then calls onFailure. A drag flag plays the final segment and then calls onComplete. All
 * segments play on the one state.scope, whose progress is the frame that is drawn.
 */
package app.ui.components

import androidx.annotation.RawRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.R
import app.theme.AppDimens
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * The width is a fraction of the parent's width, passed to fillMaxWidth. The caller's modifier is
 * chained after the click handling and the width. The label is the raw resource id of the Lottie
 * file.
 */
@Composable
fun ButtonHalfWidth(
    modifier: Modifier = Modifier,
    state: ExtendedBottomSheetState,
    onClick: () -> Unit,
    onComplete: () -> Unit,
    onFailure: () -> Unit,
    @RawRes label: Int = R.raw.voice_assistant_listening_animation,
    width: Float = AppDimens.halfButtonWidth,
) {
    Box(
        modifier = Modifier
            .composed {
                // Clicks within a second of the previous one are ignored
                val lastClick = remember { mutableLongStateOf(0L) }
                // With indication set to null, no ripple or press effect is drawn.
                val interactionSource = remember { MutableInteractionSource() }
                // A new ThrottledClick is built on each recomposition, but it shares the
                // remembered lastClick, so the throttling carries across recompositions.
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = ThrottledClick(lastClick, onClick),
                )
            }
            .fillMaxWidth(width)
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // The composition is null until the raw resource has loaded, so every effect returns early
        // on null. The load then changes the key and restarts each effect.
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(label)
        )
        // When isExpanded changes, this coroutine is cancelled and restarted, so collapsing stops
        // the endless loop and the restarted effect returns at once.
        LaunchedEffect(composition, state.isExpanded) {
            if (composition == null) return@LaunchedEffect
            if (!state.isExpanded) return@LaunchedEffect
            // Intro segment once, then the middle segment looped
            state.scope.animate(
                composition,
                iterations = 1,
                speed = 1.5f,
                clipSpec = LottieClipSpec.Progress(0.0f, 0.1f),
                continueFromPreviousAnimate = state.scope.isPlaying,
            )
            // With IterateForever this call doesn't return on its own; it ends only when the
            // effect is cancelled. Progress 0.1 to 0.6 is the middle segment.
            state.scope.animate(
                composition,
                iterations = LottieConstants.IterateForever,
                speed = 1.5f,
                clipSpec = LottieClipSpec.Progress(0.1f, 0.6f),
                continueFromPreviousAnimate = state.scope.isPlaying,
            )
        }
        // Done: the callers mark a success as dragging (a failure as swipe enabled), so the finish, then onComplete.
        LaunchedEffect(composition, state.isDragging) {
            if (composition == null) return@LaunchedEffect
            if (state.isDragging) {
                state.setAnimating(false)
                // Plays the finish segment, progress 0.6 to 1.0, at state.speed rather than the
                // fixed 1.5.
                state.scope.animate(
                    composition,
                    iterations = 1,
                    speed = state.speed,
                    clipSpec = LottieClipSpec.Progress(0.6f, 1.0f),
                    continueFromPreviousAnimate = state.scope.isPlaying,
                )
                // This runs only after the segment ends. If isDragging changes first, the effect
                // is cancelled and onComplete is skipped.
                onComplete()
            }
        }
        LaunchedEffect(composition, state.isSwipeEnabled) {
            if (composition == null) return@LaunchedEffect
            if (state.isSwipeEnabled) {
                state.setAnimating(false)
                state.scope.animate(
                    composition,
                    iterations = 1,
                    speed = state.speed,
                    clipSpec = LottieClipSpec.Progress(0.1f, 0.6f),
                    continueFromPreviousAnimate = state.scope.isPlaying,
                )
                // Like onComplete, this is skipped if isSwipeEnabled changes before the middle
                // segment ends.
                onFailure()
            }
        }
        LaunchedEffect(composition, state.isLoading) {
            if (composition == null) return@LaunchedEffect
            if (state.isLoading) {
                state.setAnimating(false)
                // The intro is played without an explicit iterations, speed or
                // continueFromPreviousAnimate.
                state.scope.animate(
                    composition,
                    clipSpec = LottieClipSpec.Progress(0.0f, 0.1f),
                )
                // Cleared only once the intro has played: clearing the key first would cancel it.
                state.setLoading(false)
            }
        }
        // Progress is passed as a lambda, so it is read inside LottieAnimation and not in this
        // composable.
        PlayerLottieAnimation(
            composition,
            { state.scope.progress },
            Modifier.fillMaxWidth().fillMaxHeight()
        )
    }
}

@Composable
private fun PlayerLottieAnimation(
    composition: LottieComposition?,
    progress: () -> Float,
    modifier: Modifier = Modifier
) {
    LottieAnimation(
        composition = composition,
        progress = progress,
        modifier = modifier
    )
}
