/*
 * Draws a fixed-size spotlight card: an optional dismiss cross at the top right, a centred block
 * with an optional image, a title and an optional subtitle, and a button row at the bottom. The
 * caller supplies all content and callbacks. The only state kept here is the time of the last
 * handled dismiss tap, which is used to drop repeated taps.
 */
package home.spotlight

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.tinyButton
import com.zentano.cma.core.util.spotlightCardHeightLarge
import com.zentano.cma.core.util.spotlightCardWidthLarge
import com.zentano.cma.feature_home.R
import spotlight.components.StandardSpotlightImage

/**
 * Only image has no default. It is passed on only when showImage is true, but callers that hide
 * the image must still supply a value.
 */
@Composable
fun SpotlightCardLargeTemplateThree(
    showImage: Boolean = true,
    title: String = "",
    subtitle: String = "",
    showDismissIcon: Boolean = false,
    hideDismissIcon: Boolean = false,
    onButtonClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
    buttonText: String = "",
    image: String
) {
    // Width and height are fixed by the shared large-card sizes, so the content never grows the
    // card, and the Surface clips it to the 10 dp rounded corners.
    Surface(
        modifier = Modifier
            .width(spotlightCardWidthLarge)
            .height(spotlightCardHeightLarge),
        shape = RoundedCornerShape(10.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.errorFixed)
        ) {
            // hideDismissIcon overrides showDismissIcon. The cross shows only when the first is
            // true and the second is false. Without it, the content column starts at the card's
            // top edge.
            if (showDismissIcon && !hideDismissIcon) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp, end = 20.dp)
                        .composed {
                            // Ignores clicks that come within a second of the last handled one
                            var lastClickTime by remember { mutableLongStateOf(0L) }
                            // indication = null turns off the press ripple. The whole full-width
                            // padded row takes the tap, not just the 14 dp icon.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                val currentTimeMillis = System.currentTimeMillis()
                                // The check is strict and compares only with the last handled tap.
                                // With lastClickTime at 0, the first tap always passes. After a
                                // tap at 5000 ms is handled, a tap at 5800 is dropped without
                                // moving lastClickTime, one at 6000 is still dropped, and one at
                                // 6001 is handled.
                                if (currentTimeMillis - lastClickTime > 1000L) {
                                    lastClickTime = currentTimeMillis
                                    onDismiss()
                                }
                            }
                        },
                    contentAlignment = Alignment.TopEnd
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_cross_icon),
                        contentDescription = "",
                        modifier = Modifier.size(14.dp)
                    )
                }
            }

            // This column takes the card height left below the dismiss row, or all of it when that
            // row is hidden.
            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // As the only weighted child, this box gets all the height left after the button
                // row is measured, whatever the weight value. This keeps the button pinned to the
                // bottom.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(0.75f)
                        .padding(
                            horizontal = AppDimens.horizontalPadding,
                            vertical = AppDimens.verticalPadding
                        )
                ) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxWidth()
                    ) {
                        if (showImage) {
                            StandardSpotlightImage(
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth(),
                                imageData = image
                            )
                        }

                        // The title is always laid out, even when empty, so its top padding still
                        // takes space.
                        Text(
                            text = title,
                            modifier = Modifier
                                .padding(top = AppDimens.verticalPadding)
                                .fillMaxWidth(),
                            color = ColorPalette.surfaceTint,
                            textAlign = TextAlign.Center,
                            style = Typography.textStyle4
                        )

                        // An empty subtitle removes both the Text and its padding.
                        if (subtitle.isNotEmpty()) {
                            Text(
                                text = subtitle,
                                modifier = Modifier
                                    .padding(top = AppDimens.verticalPadding)
                                    .fillMaxWidth(),
                                color = ColorPalette.surfaceTint,
                                textAlign = TextAlign.Center,
                                style = Typography.textStyle53
                            )
                        }
                    }
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = AppDimens.bottomPadding)
                ) {
                    // Unlike the dismiss cross, the button has no time check, so each tap reaches
                    // onButtonClick.
                    tinyButton(
                        text = buttonText,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .height(30.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = ColorPalette.buttonBackground),
                        textColor = ColorPalette.buttonTextColor,
                        onClick = { onButtonClick() }
                    )
                }
            }
        }
    }
}
