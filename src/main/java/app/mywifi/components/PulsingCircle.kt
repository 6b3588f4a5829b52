package app.mywifi.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import app.wifi.extender.ConnectionState
import app.wifi.extender.PulseProgressState
import com.zentano.cma.feature_mywifi.R

/**
 * Draws a status animation behind content and scales it with a pulse that animate starts.
 * Connected and Offline show the final frame; other states follow the animatable's progress.
 */
@Composable
fun PulsingCircle(
    content: @Composable () -> Unit,
    wifiStatus: ConnectionState,
    animate: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Non-remembered animatable; the remembered animatable's playing flag is passed as continueFromPreviousAnimate
    val freshAnimatable = LottieAnimatable()
    // Load animation based on Wi-Fi status
    val lottieComposition = rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(
            if (wifiStatus is ConnectionState.Pending) R.raw.connecting_animation
            else if (wifiStatus is ConnectionState.Failed) R.raw.failed_animation
            else R.raw.connecting_animation
        )
    )

    // Picks the animation by status: failed on Failed, connected on any state other than Pending
    // or Failed.
    val failedLottieComposition = rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(
            if (wifiStatus is ConnectionState.Pending) R.raw.connecting_animation
            else if (wifiStatus is ConnectionState.Failed) R.raw.connection_failed_animation
            else R.raw.connected_animation
        )
    )

    // Both effects below animate this one animatable, so the composition drawn is whichever it
    // last received.
    val animatable = rememberLottieAnimatable()
    // Apply animation when composition is ready
    LaunchedEffect(lottieComposition.value, PulseProgressState.progress) {
        // The composition loads asynchronously and is null until it is ready.
        if (lottieComposition.value != null) {
            // Only a progress of exactly 0.2f caps the clip at 0.2; any other value uses the full
            // progress (1f) as the upper bound.
            val maxProgress = if (PulseProgressState.progress != 0.2f) 1f else 0.2f
            animatable.animate(
                composition = lottieComposition.value,
                iteration = PulseProgressState.iteration,
                clipSpec = LottieClipSpec.Progress(0.1f, maxProgress),
                continueFromPreviousAnimate = animatable.isPlaying
            )
        }
    }
    // Loop the status animation over a clipped progress range
    LaunchedEffect(failedLottieComposition.value, PulseProgressState.progress) {
        animatable.animate(
            composition = failedLottieComposition.value,
            iterations = LottieConstants.IterateForever,
            clipSpec = LottieClipSpec.Progress(0.1f, 0.6f),
            continueFromPreviousAnimate = animatable.isPlaying
        )
    }

    var expanded by remember { mutableStateOf(false) }

    // Keyed on animate, so one pulse starts each time it becomes true; staying true does not
    // repeat the pulse.
    LaunchedEffect(animate) {
        if (animate) {
            expanded = true
        }
    }

    // Scale pulse: grows to 5x when expanded and shrinks back once reached; slightly larger on failure
    val scale by animateFloatAsState(
        targetValue = if (expanded) 5f else if (wifiStatus == ConnectionState.Failed) 1.2f else 1f,
        animationSpec = tween(durationMillis = 400),
        finishedListener = {
            if (it == 5f) {
                // Resetting expanded retargets the scale to 1.2 or 1, which produces the shrink
                // back.
                expanded = false
            }
        }
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Box {
            // Wi-Fi status animation
            LottieAnimation(
                composition = animatable.composition,
                progress = {
                    if (wifiStatus == ConnectionState.Connected || wifiStatus == ConnectionState.Offline) 1f
                    else animatable.progress
                },
                modifier = Modifier.scale(scale)
            )
        }
        // Inner content, drawn over the animation
        content()
    }
}
