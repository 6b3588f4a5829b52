/*
 * Draws a fixed-size large promo card from a Card model. At the top right is an optional dismiss
 * icon. Below it is a centred stack of optional image, title, body and a small button. Taps go to
 * three caller callbacks, all defaulting to no-ops. Taps on the card surface and on the dismiss
 * icon pass through singleClick, which drops repeats within a second, while the button forwards
 * its click directly.
 */
package app.home.promotwo

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.Typography
import app.ui.components.smallButtonWithIcon
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.showLinkIcon
import com.zentano.cma.core.util.spotlightCardHeightLarge
import com.zentano.cma.core.util.spotlightCardWidthLarge
import com.zentano.cma.feature_home.R
import spotlight.components.StandardSpotlightImage

@Composable
fun PromoSpotlightTwoLarge(
    card: Card,
    onButtonClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onTertiaryAction: () -> Unit = {}
) {
    // The whole card surface is clickable for onTertiaryAction, so a tap anywhere not taken by the
    // dismiss icon or the button lands here.
    Card(
        modifier = Modifier
            .width(spotlightCardWidthLarge)
            .height(spotlightCardHeightLarge)
            .singleClick(onTertiaryAction),
        shape = RoundedCornerShape(10.dp)
    ) {
        Column(
            modifier = Modifier.padding(AppDimens.spotlightContentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The row keeps its 14dp height even when no icon is shown, so the content below sits
            // at the same position whether or not the card is dismissible.
            Row(
                Modifier.fillMaxWidth().height(14.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // dismissible is nullable, and both null and false hide the icon.
                if (card.dismissible == true) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_spotlight_dismiss),
                        contentDescription = "",
                        modifier = Modifier.size(14.dp).singleClick(onDismiss)
                    )
                }
            }

            // fillMaxHeight takes the height left under the top row, and Center arrangement
            // centres the image, text and button stack within it.
            Column(
                Modifier.fillMaxWidth().fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    // With no image nothing is drawn here, but the spacer below still adds its
                    // gap.
                    card.image?.let {
                        StandardSpotlightImage(
                            Modifier.width(AppDimens.spotlightImageSize).height(AppDimens.spotlightImageSize),
                            it
                        )
                    }
                }
                Spacer(modifier = Modifier.height(AppDimens.spotlightImageSpacing))
                // A null title or body becomes empty text rather than dropping the Text, so the
                // surrounding spacers stay in place.
                Text(
                    text = card.title ?: "",
                    textAlign = TextAlign.Center,
                    maxLines = 3,
                    style = Typography.textStyle16
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = card.body ?: "",
                    textAlign = TextAlign.Center,
                    maxLines = 3,
                    style = Typography.textStyle44
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The link drawable is passed only when showLinkIcon() is true, otherwise iconRes
                // is 0.
                smallButtonWithIcon(
                    text = card.button.label ?: "",
                    modifier = Modifier.height(30.dp),
                    iconRes = if (card.button.showLinkIcon()) R.drawable.ic_link_icon else 0,
                    onClick = { onButtonClick() }
                )
            }
        }
    }
}

/**
 * composed gives each use site its own remembered timestamp and interaction source, so the card
 * and the dismiss icon are throttled independently.
 */
private fun Modifier.singleClick(onClick: () -> Unit): Modifier = composed {
    val lastClickTime = remember { mutableLongStateOf(0L) }
    // Passing indication = null removes the press ripple for these taps.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(interactionSource = interactionSource, indication = null) {
        // With an accepted tap at 5000 ms, a tap at 5800 ms gives 800 and is ignored without
        // moving the timestamp, and one at 6001 ms is accepted. The first tap always passes
        // because the stored time starts at 0, and a tap exactly 1000 ms later is still ignored
        // because the test is strict.
        val now = System.currentTimeMillis()
        // Ignore clicks within a second of the last accepted one
        if (now - lastClickTime.longValue > 1000L) {
            lastClickTime.longValue = now
            onClick()
        }
    }
}
