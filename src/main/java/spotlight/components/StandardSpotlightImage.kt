/*
 * Renders a spotlight image from one string, choosing the renderer by its form: URLs ending in
 * .json play as a Lottie animation, other URLs go to StandardNetworkImage, the key
 * dynamic_date_client shows a CalendarIcon built from spotlightInfo, and any other string becomes
 * a drawable through IconUtil.
 */
package spotlight.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui.components.StandardNetworkImage
import app.ui.components.CalendarIcon
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieRetrySignal
import app.logging.Logger
import com.zentano.cma.core.util.IconUtil

@Composable
fun StandardSpotlightImage(
    modifier: Modifier,
    imageData: String,
    spotlightInfo: Triple<String, String, String> = Triple("", "", "")
) {

    // The constant key makes the log run once when the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        Logger.log("StandardSpotlightImage:$imageData")
    }
    if (imageData.lowercase().startsWith("http")) {
        if (imageData.lowercase().endsWith(".json")) {

            // Failed loads wait for a retry signal before trying again
            val retrySignal = rememberLottieRetrySignal()
            // Keying remember on retrySignal keeps one retry lambda across recompositions;
            // returning true tells Lottie to try loading again.
            val onRetry: suspend (Int, Throwable) -> Boolean = remember(retrySignal) {
                {
                    _, _ ->
                    retrySignal.awaitRetry()
                    true
                }
            }

            val composition by rememberLottieComposition(
                LottieCompositionSpec.Url(imageData),
                onRetry = onRetry
            )

            // The animation plays once and then stops.
            LottieAnimation(
                composition = composition,
                modifier = modifier,
                iterations = 1
            )
        } else {
            StandardNetworkImage(modifier, imageData)
        }
    } else {
        // Unlike the URL checks, this match is exact and case-sensitive.
        if (imageData == "dynamic_date_client") {
            CalendarIcon(spotlightInfo)
        } else {
            Image(
                painter = painterResource(IconUtil().getDisplaySpotLightImage(imageData)),
                contentDescription = "",
                modifier = modifier
            )
        }
    }
}
