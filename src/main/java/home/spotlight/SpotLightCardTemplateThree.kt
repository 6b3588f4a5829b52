/*
 * Shows a spotlight card that, after entering composition, waits 200 ms, sets the shared
 * HomeAnimateState flag, turns on a local visibility state and logs the screen name. The outer
 * composable either wraps the content in a slide-and-fade AnimatedVisibility driven by that local
 * state or draws it at once, depending on isAnimated. The inner composable chooses the layout:
 * large cards go to SpotlightCardLargeTemplateThree, and small ones get a fixed-size card with an
 * optional close icon, an optional image, a title, an optional body and an action button.
 * Arguments pass positionally through both layers, so call order must track each signature.
 */
package home.spotlight

import com.zentano.cma.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.spotlightCardHeightSmall
import com.zentano.cma.core.util.spotlightCardWidthSmall
import kotlinx.coroutines.delay
import app.ui.components.standardButton
import app.ui.components.StandardText
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import spotlight.components.StandardSpotlightImage

/** Spotlight card template three. */
@Composable
fun SpotLightCardTemplateThree(
    showImage: Boolean = true,
    title: String = "",
    body: String = "",
    actionText: String = "",
    showIcon: Boolean = false,
    isCompact: Boolean = false,
    onTrailingClick: () -> Unit = {},
    onClick: () -> Unit = {},
    isAnimated: Boolean = true,
    isLarge: Boolean = true,
    screenName: String = "",
    image: String
) {
    // Starts false so the AnimatedVisibility below begins hidden and plays its enter animation
    // once the effect flips it.
    var isSheetVisible by remember { mutableStateOf(false) }

    // Reveals the card shortly after it enters composition and logs the screen
    LaunchedEffect(0) {
        // With the constant key the effect runs once each time this composable enters composition,
        // not on recomposition.
        delay(200L)
        // This global flag is set even when isAnimated is false, so other readers of
        // HomeAnimateState see it whichever branch renders.
        HomeAnimateState.isBottomSheetVisible = true
        isSheetVisible = true
        CMAAnalytics.logScreen(screenName)
    }

    // When isAnimated is false the content appears immediately and isSheetVisible has no visible
    // effect.
    if (isAnimated) {
        // On entry the card starts half its own height lower (a 200 px card starts 100 px down)
        // and slides up over 400 ms while fading in.
        AnimatedVisibility(
            visible = isSheetVisible,
            enter = slideInVertically(animationSpec = tween(400), initialOffsetY = { it / 2 }) + fadeIn(),
            exit = slideOutVertically(animationSpec = tween(400), targetOffsetY = { it }) + fadeOut()
        ) {
            // These positional arguments match CardContentSpotLightCardTemplateThree's parameter
            // order, with isAnimated and screenName left out.
            CardContentSpotLightCardTemplateThree(
                showImage, title, body, actionText, showIcon, isCompact,
                onTrailingClick, onClick, isLarge, image
            )
        }
    } else {
        CardContentSpotLightCardTemplateThree(
            showImage, title, body, actionText, showIcon, isCompact,
            onTrailingClick, onClick, isLarge, image
        )
    }
}

/**
 * Picks between the large template and an inline small card, passing the same data to either one.
 */
@Composable
fun CardContentSpotLightCardTemplateThree(
    showImage: Boolean = true,
    title: String = "",
    body: String = "",
    actionText: String = "",
    showIcon: Boolean = false,
    isCompact: Boolean = false,
    onTrailingClick: () -> Unit = {},
    onClick: () -> Unit = {},
    isLarge: Boolean = true,
    image: String
) {
    if (isLarge) {
        // The order here is showImage, title, body, showIcon, isCompact, onClick, onTrailingClick,
        // actionText, image, which differs from this function's own order. Both lambdas have the
        // same type, so a mismatch would swap them without a compile error.
        SpotlightCardLargeTemplateThree(
            showImage, title, body,
            showIcon, isCompact, onClick, onTrailingClick, actionText, image
        )
    } else {
        Card(
            modifier = Modifier.width(spotlightCardWidthSmall).height(spotlightCardHeightSmall),
            shape = RoundedCornerShape(10.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxSize().background(ColorPalette.errorFixed)
            ) {
                // The close icon appears only when showIcon is true and isCompact is false, so a
                // compact card never shows it.
                if (showIcon && !isCompact) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp, end = 20.dp)
                            .composed {
                                // Ignores taps that come within a second of the last handled one
                                val lastClickTime = remember { mutableLongStateOf(0L) }
                                // A dedicated interaction source with a null indication makes the
                                // tap area show no ripple.
                                val interactionSource = remember { MutableInteractionSource() }
                                clickable(
                                    interactionSource = interactionSource,
                                    indication = null
                                ) {
                                    val currentTime = System.currentTimeMillis()
                                    // lastClickTime starts at 0, so the first tap always passes.
                                    // For example, a tap at 5000 ms is handled, one at 5800 ms is
                                    // dropped (800 is not over 1000), and one at 6001 ms is
                                    // handled. Dropped taps do not reset the window.
                                    if (currentTime - lastClickTime.longValue > 1000L) {
                                        lastClickTime.longValue = currentTime
                                        onTrailingClick()
                                    }
                                }
                            },
                        contentAlignment = Alignment.TopEnd
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_cross),
                            contentDescription = "",
                            modifier = Modifier.size(14.dp)
                        )
                    }
                }
                // fillMaxSize makes the row take the height left below the optional icon box.
                Row(
                    modifier = Modifier.fillMaxSize()
                        .padding(
                            start = AppDimens.contentSpacing,
                            top = 10.dp,
                            end = AppDimens.contentPaddingEnd,
                            bottom = AppDimens.contentPaddingBottom
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Without the image, the text column starts right after the row's start
                    // padding plus its own start padding.
                    if (showImage) {
                        Column(modifier = Modifier.fillMaxHeight()) {
                            // This spacer pushes the image down from the top instead of letting
                            // the row centre it vertically.
                            Spacer(modifier = Modifier.height(AppDimens.imageTopSpacing))
                            StandardSpotlightImage(
                                modifier = Modifier,
                                imageData = image
                            )
                        }
                    }

                    Column(
                        modifier = Modifier.fillMaxSize().padding(start = AppDimens.contentSpacing),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = title,
                            textAlign = TextAlign.Left,
                            style = Typography.textStyle2
                        )
                        // The body and its 8-unit spacer are skipped when the body is empty, while
                        // the title is always drawn even if blank.
                        if (body.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(AppDimens.spacing8))
                            StandardText(text = body, textAlign = TextAlign.Left, style = Typography.textStyle3
                            )
                        }
                        Spacer(modifier = Modifier.height(AppDimens.contentSpacing))
                        // The button is always shown, even when actionText is empty, and taps call
                        // onClick with no throttling, unlike the close icon.
                        standardButton(
                            text = actionText,
                            modifier = Modifier.height(30.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = ColorPalette.buttonBackground),
                            textColor = ColorPalette.buttonText,
                            onClick = { onClick() }
                        )
                    }
                }
            }
        }
    }
}
