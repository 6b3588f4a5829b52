/*
 * Draws a small, fixed-size promotional spotlight card from a Card model and routes three
 * callbacks. PromoSpotlightOneSmall builds the card frame and makes its whole surface a
 * ripple-free, throttled tap target for thirdAction. It then hands firstAction and secondAction to
 * the private content composable. The content places an optional image, a title, an optional body
 * and a button on the left. A close icon sits on the right and appears only for dismissible cards.
 */
package spotlight2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card as MaterialCard
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.Typography
import app.ui.components.smallButtonWithIcon
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.showLinkIcon
import com.zentano.cma.core.util.spotlightCardHeightSmall
import com.zentano.cma.core.util.spotlightCardWidthSmall
import com.zentano.cma.feature_home.R
import spotlight.components.StandardSpotlightImage

/**
 * Tapping the card runs thirdAction, while the button and the close icon inside it run firstAction
 * and secondAction. All three callbacks default to no-ops, so callers may pass only the ones they
 * need.
 */
@Composable
fun PromoSpotlightOneSmall(
    card: Card,
    firstAction: () -> Unit = {},
    secondAction: () -> Unit = {},
    thirdAction: () -> Unit = {}
) {
    MaterialCard(
        modifier = Modifier
            .width(spotlightCardWidthSmall)
            .height(spotlightCardHeightSmall)
            .composed {
                // Click without ripple; clicks within one second of the last handled one are ignored
                val lastClickTime = remember { mutableLongStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    val now = System.currentTimeMillis()
                    // Example: with 5000 ms stored, a tap at 5800 ms gives 800, which is not above
                    // 1000, so it is dropped; a tap at 6001 ms gives 1001 and is handled. Because
                    // the test is strictly greater, a tap exactly 1000 ms later is dropped. The
                    // first tap passes whenever the clock reads more than 1000 ms, since the
                    // stored time starts at 0.
                    if (now - lastClickTime.longValue > 1000L) {
                        // The time is stored only when a tap is handled, so dropped taps do not
                        // extend the one-second window.
                        lastClickTime.longValue = now
                        thirdAction.invoke()
                    }
                }
            },
        shape = RoundedCornerShape(10.dp)
    ) {
        // thirdAction is not passed down, so only the button and close callbacks reach the
        // content.
        PromoSpotlightOneSmallContent(card, firstAction, secondAction)
    }
}

@Composable
private fun PromoSpotlightOneSmallContent(card: Card, firstAction: () -> Unit, secondAction: () -> Unit) {
    // Splits the card into a left content area and a right close-button column.
    Row(
        modifier = Modifier.fillMaxSize()
    ) {
        // The left area is 34 dp narrower than the card, which leaves that width to the close
        // column beside it.
        Row(
            modifier = Modifier
                .width(spotlightCardWidthSmall - 34.dp)
                .padding(
                    start = AppDimens.xxs,
                    top = AppDimens.xxs,
                    end = AppDimens.contentEndPadding,
                    bottom = AppDimens.xxs
                ),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxHeight()
            ) {
                Row {
                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        // When the card has no image, this column stays empty.
                        card.image?.let {
                            StandardSpotlightImage(
                                modifier = Modifier
                                    .width(AppDimens.spotlightImageSize)
                                    .height(AppDimens.spotlightImageSize),
                                imageData = it
                            )
                        }
                    }

                    // This spacer stays even when there is no image, so the text column still
                    // starts AppDimens.small in.
                    Spacer(modifier = Modifier.width(AppDimens.small))

                    Column(
                        verticalArrangement = Arrangement.Top
                    ) {
                        // A missing title renders as empty text, so the button and body keep their
                        // positions. At most three lines are shown.
                        Text(
                            card.title ?: "",
                            maxLines = 3,
                            style = Typography.textStyle30
                        )

                        // The body and the 8 dp gap above it are added only when the body is
                        // non-null and non-empty.
                        if (!card.body.isNullOrEmpty()) {
                            Spacer(modifier = Modifier.height(8.dp))

                            Text(
                                card.body ?: "",
                                maxLines = 3,
                                style = Typography.textStyle44
                            )
                        }

                        Spacer(modifier = Modifier.height(12.dp))

                        // The button calls firstAction directly, without the one-second guard used
                        // on the card and the close icon.
                        smallButtonWithIcon(
                            text = card.button.label.orEmpty(),
                            modifier = Modifier.height(30.dp),
                            iconRes = if (card.button.showLinkIcon()) R.drawable.ic_internal_link else 0,
                        ) {
                            firstAction.invoke()
                        }
                    }
                }
            }
        }

        Row(
            modifier = Modifier
                .padding(top = 20.dp, end = AppDimens.xxs)
                .fillMaxHeight()
                .width(AppDimens.closeButtonWidth),
            horizontalArrangement = Arrangement.End
        ) {
            // Comparing with true treats a null dismissible flag the same as false, so the close
            // icon is shown only when the flag is true.
            if (card.dismissible == true) {
                Column {
                    // Inside with, this is the close drawable's resource id, which painterResource
                    // reads below.
                    with(R.drawable.ic_card_close) {
                        Image(
                            painter = painterResource(id = this),
                            contentDescription = "",
                            modifier = Modifier
                                .size(14.dp)
                                .composed {
                                    // Click without ripple; clicks within one second of the last handled one are ignored
                                    val lastClickTime = remember { mutableLongStateOf(0L) }
                                    // This icon remembers its own last-click time, separate from
                                    // the card's, so a recent card tap does not block a close tap.
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        val now = System.currentTimeMillis()
                                        if (now - lastClickTime.longValue > 1000L) {
                                            lastClickTime.longValue = now
                                            secondAction.invoke()
                                        }
                                    }
                                }
                        )
                    }
                }
            }
        }
    }
}
