/*
 * Shows a spotlight card that waits 200 ms, then slides and fades into view and logs a screen
 * view. It then hands the drawing to a content composable. SpotLightCardTemplateTwo owns the
 * reveal state and the one-shot effect. CardContentSpotLightCardTemplateTwo picks between an image
 * layout drawn by SpotLightImageCardContent and a compact fixed-size card with a title area, a
 * coloured action strip and an optional close icon. Inputs pass down unchanged as parameters, and
 * taps leave only through onPrimaryClick and onSecondaryClick; the reveal also writes the shared
 * HomeAnimateState.isBottomSheetVisible flag.
 */
package spotlight

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components.buttonBorderWithIcon
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.spotlightCardHeightSmall
import com.zentano.cma.core.util.spotlightCardWidthSmall
import com.zentano.cma.feature_home.R
import spotlight.components.StandardSpotlightImage
import kotlinx.coroutines.delay
import app.theme.AppTypography
import app.theme.ColorPalette.errorFixed as ErrorFixed
import app.theme.ColorPalette.surfaceHover as SurfaceHover
import app.theme.AppDimens.spacing
import app.theme.AppDimens.spacingMedium as subtitleStartPadding
import app.theme.AppDimens.verticalSpacing
@Composable
fun SpotLightCardTemplateTwo(
    isActive: Boolean = true,
    title: String = "",
    subtitle: String = "",
    buttonText: String = "",
    footnote: String = "",
    isLoading: Boolean = false,
    isSelected: Boolean = false,
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    backgroundColor: Color = ErrorFixed,
    contentColor: Color = SurfaceHover,
    showImage: Boolean = true,
    showSubtitle: Boolean = true,
    screenName: String = "",
    image: String,
) {

    // Starts false so AnimatedVisibility first composes hidden and plays its enter animation only
    // when the effect flips this to true.
    var showContent by remember { mutableStateOf(false) }

    // Reveal the card shortly after first composition and log the screen view
    LaunchedEffect(0) {
        // Key 0 never changes, so this runs once each time the card enters composition, not on
        // recomposition; if the card leaves composition within 200 ms the coroutine is cancelled
        // and the flag, the reveal and the log are all skipped.
        delay(200L)
        HomeAnimateState.isBottomSheetVisible = true
        showContent = true
        CMAAnalytics.logScreen(screenName)
    }

    // Only this branch waits on showContent; with showImage false the content appears at once,
    // though the effect above still sets the flag and logs.
    if (showImage) {
        // With tween(400), a card 200 px tall starts 100 px below its place and rises over 400 ms;
        // on exit it moves its full 200 px down.
        AnimatedVisibility(
            visible = showContent,
            enter = slideInVertically(
                animationSpec = tween(400),
                initialOffsetY = { it / 2 }
            ) + fadeIn(), // Slide up from half height + fade in
            exit = slideOutVertically(
                animationSpec = tween(400),
                targetOffsetY = { it }
            ) + fadeOut()    // Slide down + fade out
        ) {
            // The twelfth positional argument fills the callee's showImage slot, so here
            // showSubtitle decides between the image layout and the compact card.
            CardContentSpotLightCardTemplateTwo(
                isActive,
                title,
                subtitle,
                buttonText,
                footnote,
                isLoading,
                isSelected,
                onPrimaryClick,
                onSecondaryClick,
                backgroundColor,
                contentColor,
                showSubtitle,
                image
            )
        }
    } else {
        // showImage is false on this path, so the callee always draws the compact card.
        CardContentSpotLightCardTemplateTwo(
            isActive,
            title,
            subtitle,
            buttonText,
            footnote,
            isLoading,
            isSelected,
            onPrimaryClick,
            onSecondaryClick,
            backgroundColor,
            contentColor,
            showImage,
            image
        )
    }
}

/**
 * Forwards every argument except showImage to SpotLightImageCardContent when showImage is true.
 * Otherwise it draws a card of spotlightCardWidthSmall by spotlightCardHeightSmall, with a 130 dp
 * text area above a 70 dp action strip.
 */
@Composable
fun CardContentSpotLightCardTemplateTwo(
    isActive: Boolean = true,
    title: String = "",
    subtitle: String = "",
    buttonText: String = "",
    footnote: String = "",
    isLoading: Boolean = false,
    isSelected: Boolean = false,
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
    backgroundColor: Color = ErrorFixed,
    contentColor: Color = SurfaceHover,
    showImage: Boolean = true,
    image: String,
) {
    if (showImage) {
        SpotLightImageCardContent(
            isActive,
            title,
            subtitle,
            buttonText,
            footnote,
            isLoading,
            isSelected,
            onPrimaryClick,
            onSecondaryClick,
            backgroundColor,
            contentColor,
            image
        )
    } else {
        Card(
            modifier = Modifier
                .width(spotlightCardWidthSmall)
                .height(spotlightCardHeightSmall),
            shape = RoundedCornerShape(10.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor)
            ) {

                // The fixed 130 dp height does not grow with the text, and Center arrangement
                // centres the title and subtitle block vertically inside it.
                Column(
                    modifier = Modifier
                        .height(130.dp)
                        .padding(start = spacing, end = spacing),
                    verticalArrangement = Arrangement.Center,
                ) {

                    Row(modifier = Modifier.fillMaxWidth()) {
                        // Active cards put the image and a spacing gap before the title; inactive
                        // cards show the title alone.
                        if (isActive) {
                            StandardSpotlightImage(Modifier, image)
                            Spacer(modifier = Modifier.width(spacing))
                        }

                        Text(
                            text = title,
                            textAlign = TextAlign.Left,
                            style = AppTypography.textStyle1
                        )
                    }

                    // An inactive card always renders the subtitle, even when it is empty, in
                    // textStyle2. An active card renders it only when non-empty, after a
                    // verticalSpacing gap, indented and in textStyle3.
                    if (!isActive) {
                        Text(
                            text = subtitle,
                            textAlign = TextAlign.Left,
                            style = AppTypography.textStyle2
                        )
                    } else {
                        if (subtitle.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(verticalSpacing))
                            Column(modifier = Modifier.padding(start = subtitleStartPadding)) {
                                Text(
                                    text = subtitle,
                                    textAlign = TextAlign.Left,
                                    style = AppTypography.textStyle3
                                )
                            }
                        }
                    }
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(70.dp)
                        .background(contentColor)
                        .padding(start = spacing, end = spacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = buttonText,
                        textAlign = TextAlign.Left,
                        style = AppTypography.textStyle1
                    )
                    // The weighted spacer takes all leftover width, pushing the bordered footnote
                    // button to the end of the strip.
                    Spacer(modifier = Modifier.weight(1f))
                    // The footnote button is the only path to onSecondaryClick, and it has no
                    // one-second guard of its own.
                    buttonBorderWithIcon(
                        text = footnote,
                        modifier = Modifier.height(30.dp),
                        onClick = { onSecondaryClick() }
                    )
                }
            }

            // Shown only while loading and not selected. It is declared after the Column, so it
            // draws on top of the card content.
            if (isLoading && !isSelected) {
                // The tap target is this full-width box inside its 20 dp top and end padding, not
                // just the 14 dp icon. singleClick drops any further tap that comes within one
                // second of the last accepted one.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp, end = 20.dp)
                        .singleClick { onPrimaryClick() },
                    contentAlignment = Alignment.TopEnd
                ) {
                    Image(
                        painter = painterResource(R.drawable.baseline_close_24),
                        contentDescription = "",
                        modifier = Modifier.size(14.dp)
                    )
                }
            }
        }
    }
}
