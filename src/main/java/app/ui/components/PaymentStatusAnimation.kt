package app.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R

/** Which of the payment animations shows: loading while the request runs, then success or failure. */
class PaymentAnimationState {
    var isLoading by mutableStateOf(false)
    var isSuccess by mutableStateOf(false)
    var isFailure by mutableStateOf(false)
}

/**
 * The payment in progress as an animation: the loading loop while [PaymentAnimationState.isLoading],
 * then the check mark on success or the failure animation, each played once; the matching callback
 * runs when it ends. Nothing shows while no flag is set. onLoadingFinished is kept for callers; the
 * loading loop has no end of its own.
 */
@Composable
fun PaymentStatusAnimation(
    state: PaymentAnimationState,
    onSuccessFinished: () -> Unit = {},
    onFailureFinished: () -> Unit = {},
    onLoadingFinished: () -> Unit = {},
) {
    val raw = when {
        state.isSuccess -> R.raw.checkanimation
        state.isFailure -> R.raw.failed_animation
        state.isLoading -> R.raw.cms_loading_animation
        else -> return
    }
    val looping = !state.isSuccess && !state.isFailure
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(raw))
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = if (looping) LottieConstants.IterateForever else 1
    )
    LottieAnimation(composition, progress = { progress }, modifier = Modifier.height(100.dp))
    LaunchedEffect(raw, progress) {
        if (!looping && composition != null && progress == 1f) {
            if (state.isSuccess) onSuccessFinished() else onFailureFinished()
        }
    }
}
