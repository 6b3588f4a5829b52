/*
 * Renders a small, fixed-size promo spotlight card in Compose. PromoSpotlightTwoSmall builds the
 * rounded outer surface and makes it tappable for onTertiaryAction, then hands the card and the
 * other two callbacks to SpotlightCardContent. SpotlightCardContent lays out an optional image, a
 * title, an optional body and a button tied to onAction, plus a close icon tied to
 * onSecondaryAction when the card is dismissible. The surface tap and the close icon each debounce
 * with their own remembered timestamp. Every callback defaults to a private no-op, so callers can
 * leave any of them out.
 */
package app.home.promotwo

import app.ui.components.smallButtonWithIcon
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.showLinkIcon
import com.zentano.cma.core.util.spotlightCardHeightSmall
import com.zentano.cma.core.util.spotlightCardWidthSmall
import com.zentano.cma.feature_home.R
import spotlight.components.StandardSpotlightImage
import app.theme.AppDimens
import app.theme.AppTypography
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * The card size comes from the shared small spotlight width and height constants, so the content
 * below must fit those bounds.
 */
@Composable
fun PromoSpotlightTwoSmall(
    card: Card,
    onAction: () -> Unit = ::noOpAction,
    onSecondaryAction: () -> Unit = ::noOpSecondaryAction,
    onTertiaryAction: () -> Unit = ::noOpTertiaryAction
) {
    Surface(
        modifier = Modifier
            .width(spotlightCardWidthSmall)
            .height(spotlightCardHeightSmall)
            .composed {
                // Starting at 0 lets the first tap pass, since the current epoch millis minus 0 is
                // far above 1000. The value sits in remember inside composed, so each modifier
                // instance keeps its own timestamp across recompositions.
                var lastClickTime by remember { mutableLongStateOf(0L) }
                // With indication set to null, taps produce no ripple or other visual feedback.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // Ignore clicks within one second of the last accepted one
                    val currentTime = System.currentTimeMillis()
                    // A rejected tap does not move the baseline, so the window always runs from
                    // the last accepted tap. For example, a tap accepted at 5000 ms blocks taps at
                    // 5800 and 6000 ms, because the check is strictly greater. A tap at 6001 ms
                    // passes and becomes the new baseline.
                    if (currentTime - lastClickTime > 1000L) {
                        lastClickTime = currentTime
                        onTertiaryAction()
                    }
                }
            },
        shape = RoundedCornerShape(10.dp)
    ) {
        // Only the button and dismiss callbacks go down to the content; the tertiary callback
        // stays with the surface.
        SpotlightCardContent(
            card = card,
            onAction = onAction,
            onSecondaryAction = onSecondaryAction
        )
    }
}

@Composable
private fun SpotlightCardContent(
    card: Card,
    onAction: () -> Unit,
    onSecondaryAction: () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxSize()
    ) {
        // The left area is the card width minus 34dp, which leaves a strip on the right for the
        // close-icon row.
        Row(
            modifier = Modifier
                .width(spotlightCardWidthSmall - 34.dp)
                .padding(
                    start = AppDimens.spacingSmall,
                    top = AppDimens.spacingSmall,
                    bottom = AppDimens.spacingSmall
                ),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // When card.image is null, nothing is drawn here, but the column and the following
                // spacer still take up horizontal space.
                card.image?.let { image ->
                    StandardSpotlightImage(
                        modifier = Modifier
                            .width(AppDimens.spacingMedium)
                            .height(AppDimens.spacingMedium),
                        imageData = image
                    )
                }
            }

            Spacer(modifier = Modifier.width(AppDimens.spacingLarge))

            Column(
                modifier = Modifier.fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Column(
                    modifier = Modifier.padding(end = AppDimens.spacingSmall),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null title becomes an empty string, so the title Text is always laid out.
                    Text(
                        text = card.title ?: "",
                        maxLines = 3,
                        style = AppTypography.textStyle30
                    )

                    // The body and its 8dp spacer appear only when the body is neither null nor
                    // empty, so the gap is not left behind a missing body.
                    if (!card.body.isNullOrEmpty()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = card.body,
                            maxLines = 3,
                            style = AppTypography.textStyle44
                        )
                    }

                    Spacer(modifier = Modifier.height(12.dp))
                }

                // A null label becomes an empty string. When showLinkIcon() is false, 0 is passed
                // in place of the arrow drawable.
                smallButtonWithIcon(
                    text = card.button.label ?: "",
                    modifier = Modifier.height(30.dp),
                    iconRes = if (card.button.showLinkIcon()) R.drawable.ic_arrow_forward else 0,
                    onClick = { onAction() }
                )
            }
        }

        Row(
            modifier = Modifier
                .padding(top = 20.dp, end = AppDimens.spacingSmall)
                .fillMaxHeight()
                .width(AppDimens.spacingXLarge),
            horizontalArrangement = Arrangement.End
        ) {

            // Comparing with true treats a null dismissible the same as false, so the close icon
            // is hidden.
            if (card.dismissible == true) {
                Column {
                    Image(
                        painter = painterResource(id = R.drawable.ic_close_contact_banner),
                        contentDescription = "",
                        modifier = Modifier
                            .size(14.dp)
                            .composed {
                                var lastClickTime by remember { mutableLongStateOf(0L) }
                                val interactionSource = remember { MutableInteractionSource() }
                                clickable(
                                    interactionSource = interactionSource,
                                    indication = null
                                ) {
                                    // Ignore clicks within one second of the last accepted one
                                    val currentTime = System.currentTimeMillis()
                                    // This uses the same one-second debounce as the surface, but
                                    // with separate state, so taps on the icon and on the card are
                                    // throttled independently.
                                    if (currentTime - lastClickTime > 1000L) {
                                        lastClickTime = currentTime
                                        onSecondaryAction()
                                    }
                                }
                            }
                    )
                }
            }
        }
    }
}

/**
 * These are the defaults for the three callbacks, and each does nothing when invoked.
 */
private fun noOpAction() {}
private fun noOpSecondaryAction() {}
private fun noOpTertiaryAction() {}
