package app.ui.components

import androidx.annotation.RawRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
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
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * The loading button that stands in place of a screen's primary button while its request runs (the sheet row
 * under the Save/Cancel row), driven by an [ExtendedBottomSheetState] as drawFullWidthButton is by a
 * BottomSheetState: isExpanded plays the intro and loops; isSwipeEnabled plays the finish and then calls
 * [onDismiss] (the request succeeded); isDragging replays the loop once and then calls [onCollapse] (it failed, or
 * on screens whose collector marks success so, such as the scheduled payment's cancel, it is done);
 * isOpen plays the intro again from the start. A tap calls [onExpand], or [onRetry] once the request failed.
 */
@Composable
fun ExtendedBottomSheet(
    modifier: Modifier = Modifier,
    extendedSheetState: ExtendedBottomSheetState,
    onExpand: () -> Unit,
    onDismiss: () -> Unit,
    onRetry: () -> Unit = {},
    onCollapse: () -> Unit,
    @RawRes rawRes: Int = R.raw.loading_button,
    height: Dp = AppDimens.buttonHeight,
) {
    val state = extendedSheetState
    LoadingButtonAnimation(
        modifier = modifier,
        loading = state.isExpanded,
        succeeded = state.isSwipeEnabled,
        failed = state.isDragging,
        restart = state.isOpen,
        onLoadingStopped = { state.isExpanded = false },
        onRestartHandled = { state.isOpen = false },
        onClick = { if (state.isDragging) onRetry() else onExpand() },
        onComplete = onDismiss,
        onFailure = onCollapse,
        rawRes = rawRes,
        height = height,
    )
}

/**
 * The Lottie clip of a loading button, one clip split by progress: 0–0.1 intro, 0.1–0.6 loop, 0.6–1 finish.
 * [loading] plays the intro and loops; [succeeded] stops the loop ([onLoadingStopped]), plays the finish and calls
 * [onComplete]; [failed] stops it, replays the loop once and calls [onFailure]; [restart] plays the intro again
 * ([onRestartHandled] clears it, so that a later true restarts it). A tap, at most one a second, calls [onClick].
 */
@Composable
internal fun LoadingButtonAnimation(
    modifier: Modifier,
    loading: Boolean,
    succeeded: Boolean,
    failed: Boolean,
    restart: Boolean,
    onLoadingStopped: () -> Unit,
    onRestartHandled: () -> Unit,
    onClick: () -> Unit,
    onComplete: () -> Unit,
    onFailure: () -> Unit,
    @RawRes rawRes: Int = R.raw.loading_button,
    height: Dp = AppDimens.buttonHeight,
) {
    Box(
        modifier = Modifier
            .composed {
                val lastClickTime = remember { mutableLongStateOf(0) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = DebounceClick(lastClickTime, onClick)
                )
            }
            .height(height)
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))
        val animatable = rememberLottieAnimatable()

        LaunchedEffect(composition, loading) {
            if (composition != null && loading) {
                animatable.animate(composition, iterations = 1, speed = 1.5f, clipSpec = LottieClipSpec.Progress(0f, 0.1f), continueFromPreviousAnimate = animatable.isPlaying)
                animatable.animate(composition, iterations = LottieConstants.IterateForever, speed = 1.5f, clipSpec = LottieClipSpec.Progress(0.1f, 0.6f), continueFromPreviousAnimate = animatable.isPlaying)
            }
        }
        LaunchedEffect(composition, succeeded) {
            if (composition != null && succeeded) {
                onLoadingStopped()
                animatable.animate(composition, iterations = 1, clipSpec = LottieClipSpec.Progress(0.6f, 1f), continueFromPreviousAnimate = animatable.isPlaying)
                onComplete()
            }
        }
        LaunchedEffect(composition, failed) {
            if (composition != null && failed) {
                onLoadingStopped()
                animatable.animate(composition, iterations = 1, clipSpec = LottieClipSpec.Progress(0.1f, 0.6f), continueFromPreviousAnimate = animatable.isPlaying)
                onFailure()
            }
        }
        LaunchedEffect(composition, restart) {
            if (composition != null && restart) {
                onLoadingStopped()
                animatable.animate(composition, clipSpec = LottieClipSpec.Progress(0f, 0.1f))
                // Cleared only once the intro has played: clearing the key first would cancel it.
                onRestartHandled()
            }
        }
        LottieAnimation(
            composition = composition,
            progress = { animatable.progress },
            modifier = Modifier.fillMaxWidth().fillMaxHeight()
        )
    }
}
