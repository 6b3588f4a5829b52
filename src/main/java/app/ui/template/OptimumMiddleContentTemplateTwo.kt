/*
 * Renders a vertically stacked screen body: an optional circular image with a small Lottie
 * animation overlaid near its top, then a primary text, a gap and an optional secondary text.
 * showMiddleContent lays out the column and hands the image and animation block to
 * drawImageWithAnimation, passing the chosen AnimationBehavior through. With PLAY_ONCE the
 * animation stays paused for 700 ms and then plays a single time. Any other behavior plays it on a
 * loop from the first frame.
 */
package app.ui.template

import com.zentano.cma.R
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import app.ssu.ui.AnimationBehavior
import app.theme.AppDimens
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
private fun drawImageWithAnimation(
    @DrawableRes imageRes: Int,
    contentDescription: String?,
    @RawRes lottieRes: Int,
    behavior: AnimationBehavior
) {
    // Keyed on lottieRes and behavior, so changing either resets the flag to false and a PLAY_ONCE
    // animation waits its 700 ms again.
    var isPlaying by remember(lottieRes, behavior) { mutableStateOf(false) }

    // Restarts whenever the keys change; for behaviors other than PLAY_ONCE it does nothing,
    // because isPlaying is ignored below and playback is forced on.
    LaunchedEffect(lottieRes, behavior) {
        if (behavior == AnimationBehavior.PLAY_ONCE) {
            delay(700L)
            isPlaying = true
        }
    }

    // The composition is loaded from the raw resource asynchronously, so it can be null for the
    // first frames before progress starts moving.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(lottieRes)
    )

    //Playing conditions and iteration logic
    val progress by key(lottieRes, behavior) {
        // Wrapping this in key gives each resource and behavior pair a fresh animation state, so
        // progress restarts from the beginning instead of carrying over from the previous pair.
        animateLottieCompositionAsState(
            composition = composition,
            isPlaying = if (behavior == AnimationBehavior.PLAY_ONCE) isPlaying else true,
            iterations = if (behavior == AnimationBehavior.PLAY_ONCE) 1 else LottieConstants.IterateForever
        )
    }

    // A fixed 250 dp slot keeps the layout height stable and centers the image within it, whatever
    // the drawable's own size.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(250.dp),
        contentAlignment = Alignment.Center
    ) {
        Box {
            Image(
                painter = painterResource(id = imageRes),
                contentDescription = contentDescription,
                contentScale = ContentScale.FillHeight,
                modifier = Modifier.clip(CircleShape)
            )

            // Declared after the Image so it is drawn on top of it: a 36 dp box, centered
            // horizontally, 30 dp below the image's top edge.
            LottieAnimation(
                composition = composition,
                progress = progress,
                modifier = Modifier
                    .padding(top = 30.dp)
                    .size(36.dp)
                    .align(Alignment.TopCenter)
            )
        }
    }
}

@Composable
fun showMiddleContent(
    @DrawableRes imageRes: Int,
    showImage: Boolean = true,
    contentDescription: String,
    isCenterAligned: Boolean = true,

    primaryText: String,
    primaryTextStyle: TextStyle,

    secondaryText: String = "",
    secondaryTextStyle: TextStyle,

    imageHeight: Dp = AppDimens.defaultImageHeight,
    @RawRes lottieRes: Int = R.raw.progress_animation,
    animationBehavior: AnimationBehavior = AnimationBehavior.REPEAT
) {
    // Applies to both texts only; the column itself always centers its children horizontally.
    val textAlign = if (isCenterAligned) TextAlign.Center else TextAlign.Start

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        if (showImage) {
            drawImageWithAnimation(imageRes, contentDescription, lottieRes, animationBehavior)
        }
        // Emitted whether or not the image is shown, so with showImage false imageHeight still
        // reserves empty space above the primary text.
        Spacer(modifier = Modifier.height(imageHeight))

        Text(
            text = primaryText,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppDimens.horizontalPadding),
            textAlign = textAlign,
            style = primaryTextStyle
        )

        // Without an image the gap is spacerSmall, otherwise spacerLarge; it is added even when no
        // secondary text follows.
        Spacer(
            modifier = Modifier.height(
                if (!showImage) {
                    AppDimens.spacerSmall
                } else AppDimens.spacerLarge
            )
        )

        // An empty secondaryText, which is the default, leaves out the second Text entirely.
        if (secondaryText.isNotEmpty()) {
            Text(
                text = secondaryText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppDimens.horizontalPadding),
                textAlign = textAlign,
                style = secondaryTextStyle
            )
        }
    }
}
