/*
 * Renders a large, fixed-size promotional spotlight card from a Card model. The public composable
 * sizes a rounded Surface, makes the whole surface clickable with onTertiaryClick, and hands
 * layout to a private content function. That content puts an optional dismiss icon row at the top,
 * with a centered column of image, title, body and button beneath it. The dismiss icon fires
 * onSecondaryClick and the button fires onClick. Every handler defaults to an empty function. The
 * surface and the dismiss icon go through SingleClickModifier, so rapid repeated taps on them are
 * dropped.
 */
package spotlight2

import com.zentano.cma.R
import app.ui.components.smallButtonWithIcon
import app.theme.Typography
import app.theme.AppDimens.cardPadding
import app.theme.AppDimens.dismissRowHeight
import app.theme.AppDimens.spacerHeight as imageSpacerHeight
import app.theme.AppDimens.spotlightImageSize as promoImageSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import androidx.compose.ui.text.style.TextAlign
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.showLinkIcon
import com.zentano.cma.core.util.spotlightCardHeightLarge
import com.zentano.cma.core.util.spotlightCardWidthLarge
import spotlight.components.StandardSpotlightImage

@Composable
fun PromoSpotlightOneLarge(
        card: Card,
        onClick: () -> Unit = ::onClickNoop,
        onSecondaryClick: () -> Unit = ::onSecondaryNoop,
        onTertiaryClick: () -> Unit = ::onTertiaryNoop,
) {
        Surface(modifier = Modifier.width(spotlightCardWidthLarge).height(spotlightCardHeightLarge)
                .composed { SingleClickModifier(onTertiaryClick)(this) }
                , shape = RoundedCornerShape(10.dp)) {
                promoSpotlightOneLargeContent(
                        card,
                        onSecondaryClick = onSecondaryClick,
                        onClick = onClick
                )
        }
}

@Composable
private fun promoSpotlightOneLargeContent(card: Card, onSecondaryClick: () -> Unit,
                                          onClick: () -> Unit){
    Column(modifier = Modifier.padding(cardPadding)) {
        Row(
                modifier = Modifier.fillMaxWidth().height(dismissRowHeight),
                horizontalArrangement = Arrangement.End
        ) {
            // Only true shows the dismiss icon. Null and false leave the row empty, but it still
            // takes dismissRowHeight, so the centered content below keeps its place whatever the
            // flag is.
            when (card.dismissible) {
                null -> {

                }
                true -> {
                    // The icon has its own throttled click with its own timestamp, separate from
                    // the surface's, and it reports taps through onSecondaryClick.
                    Image(
                            painter = painterResource(id = R.drawable.ic_notrade),
                            contentDescription = "",
                            modifier = Modifier.size(14.dp)
                                .composed { SingleClickModifier(onSecondaryClick)(this) })
                }
                false -> {}
            }
        }
        Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With no image nothing is drawn here, but the spacer below still adds
                // imageSpacerHeight.
                card.image?.let {
                    StandardSpotlightImage(
                            modifier = Modifier
                                    .width(promoImageSize)
                                    .height(promoImageSize),
                            imageData = it,
                    )
                }
            }

            Spacer(modifier = Modifier.height(imageSpacerHeight))
            // A missing title or body shows as empty text, and each is cut off after three lines.
            Text(text = card.title ?: "", textAlign = TextAlign.Center, maxLines = 3, style = Typography.titleStyle)
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = card.body ?: "", textAlign = TextAlign.Center, maxLines = 3, style = Typography.bodyStyle)
            Spacer(modifier = Modifier.height(16.dp))
            // The label falls back to empty text. Tapping the button calls onClick, while a tap
            // elsewhere on the surface calls onTertiaryClick.
            smallButtonWithIcon(
                text = card.button.label ?: "",
                modifier = Modifier.height(30.dp),
                // link icon drawable, or none
                iconRes = if (card.button.showLinkIcon()) R.drawable.ic_spotlight_link else 0
            ) {
                onClick.invoke()
            }
        }
    }
}

/**
 * These empty functions are the defaults, so a caller can leave out any of the three handlers.
 */
private fun onClickNoop() {}

private fun onSecondaryNoop() {}

private fun onTertiaryNoop() {}
