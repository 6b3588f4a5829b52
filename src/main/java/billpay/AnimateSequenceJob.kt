/*
 * Plays a loaded Lottie composition once over frames 0 to 24, then repeats frames 24 to 60 for
 * Int.MAX_VALUE iterations.
 */
package billpay

import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionResult

suspend fun animateSequence(
    lottie: LottieAnimatable,
    greeting: LottieCompositionResult
) {
    // Returns without animating while the composition result has no value yet.
    val imageSequence = greeting.value ?: return

    lottie.animate(
        imageSequence,
        iterations = 1,
        clipSpec = LottieClipSpec.Frame(0, 24)
    )

    // Then loop frames 24 to 60 indefinitely
    lottie.animate(
        greeting.value,
        iterations = Int.MAX_VALUE,
        clipSpec = LottieClipSpec.Frame(24, 60)
    )
}
