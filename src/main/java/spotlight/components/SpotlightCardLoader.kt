/*
 * Draws a placeholder card with a looping Lottie animation and a "Checking for latest updates"
 * label. SpotlightCardLoader loads the animation once, then sizes the card from the isDeviceLong
 * result. It passes the same composition result to one of two private layouts. The large card gets
 * a vertical stack with the animation above the text. The small card gets a single row with the
 * animation beside the text. Both cards use 10dp rounded corners and an onTertiary background.
 */
package spotlight.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.R
import com.zentano.cma.core.util.isDeviceLong
import com.zentano.cma.core.util.navigationBarPadding
import com.zentano.cma.core.util.spotlightCardHeightLarge
import com.zentano.cma.core.util.spotlightCardHeightSmall
import com.zentano.cma.core.util.spotlightCardWidthLarge
import com.zentano.cma.core.util.spotlightCardWidthSmall
import com.zentano.cma.core.util.statusBarPadding
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
@Composable
fun SpotlightCardLoader() {
    // The configuration and the status and navigation bar paddings are only inputs to
    // isDeviceLong; nothing else here reads them.
    val configuration = LocalConfiguration.current
    val statusBarHeight = statusBarPadding
    val navBarHeight = navigationBarPadding
    val isLongScreen =
        isDeviceLong(configuration, statusBarHeight, navBarHeight)

    // The result is remembered across recompositions, and its value stays null until the raw
    // resource has loaded. Until then, LottieAnimation has no composition to draw.
    val loaderState = rememberLottieComposition(
        LottieCompositionSpec.RawRes(R.raw.loader)
    )
    // When true, the large width and height constants and the stacked layout are used; otherwise,
    // the small constants and the row layout.
    if (isLongScreen) {
        Card(
            modifier = Modifier
                .width(spotlightCardWidthLarge)
                .height(spotlightCardHeightLarge),
            shape = RoundedCornerShape(10.dp),
        ) {
            loaderContentLatest(loaderState)
        }
    } else {
        Card(
            modifier = Modifier
                .width(spotlightCardWidthSmall)
                .height(spotlightCardHeightSmall),
            shape = RoundedCornerShape(10.dp),
        ) {
            loaderContentAlternate(loaderState)
        }
    }
}

@Composable
private fun loaderContentLatest(loaderState: LottieCompositionResult) {
    // SpaceBetween pins the animation to the top of the card and the label to the bottom, with the
    // spacer keeping at least spacerHeight between them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ColorPalette.onTertiary),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        //Lottie Section :)
        LottieAnimation(
            composition = loaderState.value,
            modifier = Modifier.fillMaxWidth(),
            iterations = LottieConstants.IterateForever,
        )

        Spacer(modifier = Modifier.height(AppDimens.spacerHeight))

        // Text label
        Text(
            text = "Checking for latest \nupdates",
            modifier = Modifier.fillMaxWidth(),
            color = ColorPalette.error,
            textAlign = TextAlign.Center,
            style = AppTypography.textStyle16
        )
    }
}

/**
 * The label breaks after "for" here but after "latest" in the stacked layout, to suit the narrower
 * text column.
 */
@Composable
private fun loaderContentAlternate(loaderState: LottieCompositionResult) {
    // This Column has a single child, so SpaceBetween places the row at the top of the card rather
    // than centering it vertically.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ColorPalette.onTertiary),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weights split the width left after 20dp padding on each side in a ratio of 1.2 to 2.
        // The animation gets 1.2/3.2 = 37.5% and the label gets 62.5%; the weight, not
        // fillMaxWidth, sets the label's width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            //Lottie Section :)
            LottieAnimation(
                composition = loaderState.value,
                modifier = Modifier.weight(1.2f),
                iterations = LottieConstants.IterateForever,
            )
            // Text label
            Text(
                text = "Checking for \nlatest updates",
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(2f),
                color = ColorPalette.error,
                textAlign = TextAlign.Left,
                style = AppTypography.textStyle29
            )
        }
    }
}
