/*
 * Renders a spotlight card in one of two forms: a large layout handed to
 * SpotlightCardLargeTemplateOne, or a small fixed-size card built here. SpotLightCardTemplateOne
 * is the entry point. It keeps the detail triple only for appointment cards and starts a one-time
 * delayed effect that sets a shared home-screen flag and logs the screen. It then either animates
 * the content in or shows it at once. CardContentSpotLightCardTemplateOne picks between the large
 * layout, a native ad, and the small card's image, title, attachment, pill button or link, with
 * the small card's tap targets debounced per modifier.
 */
package home.spotlight.templateone

import app.ads.RegionalNativeAd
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
import androidx.compose.material.Card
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
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.ShowNativeAdView
import app.ui.components.StandardText
import app.ui.components.tinyButton
import billpay.CardType
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Button
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.spotlightCardHeightSmall
import com.zentano.cma.core.util.spotlightCardWidthSmall
import kotlinx.coroutines.delay
import spotlight.components.StandardSpotlightImage

/**
 * Every parameter is passed on unchanged to CardContentSpotLightCardTemplateOne except isAnimated
 * and screenName, which are used only here, and cardDetails, which is swapped for
 * shownCardDetails. The cardType default here is OUTAGE, so a caller that omits it sends OUTAGE
 * down rather than the content composable's THANK_YOU default.
 */
@Composable
fun SpotLightCardTemplateOne(
    headerImage: String = "",
    isCardImageVisible: Boolean = true,
    isFeatured: Boolean = false,
    cardTitle: String = "",
    spotlightAttachment: String = "",
    isPillVisible: Boolean = true,
    isMegaphoneVisible: Boolean = false,
    isNewStream: Boolean = false,
    onPillClick: () -> Unit = { },
    onMakePaymentClick: () -> Unit = { },
    onNavigationClick: () -> Unit = { },
    buttonName: String = "",
    isAnimated: Boolean = true,
    isLargeCard: Boolean = true,
    screenName: String = "",
    linkText: String = "",
    isNativeStreamAdAvailable: Boolean = false,
    nativeAd: RegionalNativeAd? = null,
    button: Button = Button(),
    cardType: CardType? = CardType.OUTAGE,
    image: String,
    cardDetails: Triple<String, String, String> = Triple("", "", "")
) {
    // Kept across recompositions while the card type stays the same, and only overwritten by an
    // appointment card with a non-empty
    // first detail. Any other card keeps the empty default, and a later call with empty details
    // keeps the last appointment details.
    var shownCardDetails by remember(cardType) { mutableStateOf(Triple("", "", "")) }

    // only appointment cards with filled details pass them on to the content
    if (cardType == CardType.APPOINTMENT && cardDetails.first.isNotEmpty()) {
        // This writes state during composition. mutableStateOf compares with structural equality
        // by default, so writing an equal Triple again on the next pass changes nothing and does
        // not cause another recomposition.
        shownCardDetails = cardDetails
    }

    // Starts false so that the AnimatedVisibility below has nothing shown on the first frame, and
    // the later switch to true plays the enter transition. It has no key, so it lasts as long as
    // this call site stays in the composition.
    var cardVisible by remember { mutableStateOf(false) }

    // The constant key makes the effect run once when the card enters the composition;
    // recompositions do not restart it. If the card leaves during the 200 ms delay, the coroutine
    // is cancelled and none of the three steps below runs.
    LaunchedEffect(0) {
        delay(200L)
        // The shared flag is set before the card becomes visible and before the screen is logged.
        // All three steps run whatever isAnimated is, so a non-animated card also waits 200 ms for
        // them.
        HomeAnimateState.isBottomSheetVisible = true
        cardVisible = true
        CMAAnalytics.logScreen(screenName)
    }

    // When isAnimated is false, cardVisible is still set by the effect but nothing reads it, and
    // the content shows on the first frame.
    if (isAnimated) {
        // Enter slides up from half the content height (a 300 px card starts 150 px low) while
        // fading in, and exit slides by the full height. cardVisible is only ever set to true
        // here, so only the enter transition runs from this code.
        AnimatedVisibility(
            visible = cardVisible,
            enter = slideInVertically(animationSpec = tween(durationMillis = 400)) { it / 2 } + fadeIn(),
            exit = slideOutVertically(animationSpec = tween(durationMillis = 400)) { it } + fadeOut()
        ) {
            // This call and the one in the else branch list the same arguments, so a new parameter
            // has to be added to both.
            CardContentSpotLightCardTemplateOne(
                headerImage = headerImage,
                isCardImageVisible = isCardImageVisible,
                isFeatured = isFeatured,
                cardTitle = cardTitle,
                spotlightAttachment = spotlightAttachment,
                isMegaphoneVisible = isMegaphoneVisible,
                isNewStream = isNewStream,
                isPillVisible = isPillVisible,
                onPillClick = onPillClick,
                onMakePaymentClick = onMakePaymentClick,
                onNavigationClick = onNavigationClick,
                buttonName = buttonName,
                isLargeCard = isLargeCard,
                linkText = linkText,
                isNativeStreamAdAvailable = isNativeStreamAdAvailable,
                nativeAd = nativeAd,
                button = button,
                cardType = cardType,
                image = image,
                cardDetails = shownCardDetails
            )
        }
    } else {
        CardContentSpotLightCardTemplateOne(
            headerImage = headerImage,
            isCardImageVisible = isCardImageVisible,
            isFeatured = isFeatured,
            cardTitle = cardTitle,
            spotlightAttachment = spotlightAttachment,
            isMegaphoneVisible = isMegaphoneVisible,
            isNewStream = isNewStream,
            isPillVisible = isPillVisible,
            onPillClick = onPillClick,
            onMakePaymentClick = onMakePaymentClick,
            onNavigationClick = onNavigationClick,
            buttonName = buttonName,
            isLargeCard = isLargeCard,
            linkText = linkText,
            isNativeStreamAdAvailable = isNativeStreamAdAvailable,
            nativeAd = nativeAd,
            button = button,
            cardType = cardType,
            image = image,
            cardDetails = shownCardDetails
        )
    }
}

/**
 * A null cardType becomes THANK_YOU only for the large layout. In the small layout a null simply
 * fails the APPOINTMENT check.
 */
@Composable
fun CardContentSpotLightCardTemplateOne(
    headerImage: String = "",
    isCardImageVisible: Boolean = true,
    isFeatured: Boolean = false,
    cardTitle: String = "",
    spotlightAttachment: String = "",
    isMegaphoneVisible: Boolean = false,
    isNewStream: Boolean = false,
    isPillVisible: Boolean = true,
    onPillClick: () -> Unit = { },
    onMakePaymentClick: () -> Unit = { },
    onNavigationClick: () -> Unit = { },
    buttonName: String = "",
    isLargeCard: Boolean = true,
    linkText: String = "",
    isNativeStreamAdAvailable: Boolean = false,
    nativeAd: RegionalNativeAd? = null,
    button: Button = Button(),
    cardType: CardType? = CardType.THANK_YOU,
    image: String,
    cardDetails: Triple<String, String, String> = Triple("", "", "")
) {
    // Arguments go by position, so their order must match SpotlightCardLargeTemplateOne's
    // parameter list. isCardImageVisible is not passed, so only the small card reads it.
    if (isLargeCard) {
        SpotlightCardLargeTemplateOne(
            headerImage,
            isFeatured,
            cardTitle,
            spotlightAttachment,
            isMegaphoneVisible,
            isNewStream,
            isPillVisible,
            onPillClick,
            onMakePaymentClick,
            onNavigationClick,
            buttonName,
            linkText,
            isNativeStreamAdAvailable,
            nativeAd,
            button,
            cardType ?: CardType.THANK_YOU,
            image,
            cardDetails
        )
    } else {
        // The small card has a fixed width and height, and a tap anywhere on it not taken by an
        // inner clickable calls onMakePaymentClick.
        Card(
            modifier = Modifier
                .width(spotlightCardWidthSmall)
                .height(spotlightCardHeightSmall)
                .composed {
                    // ignores clicks that follow the last handled one within a second
                    val lastClickTime = remember { mutableLongStateOf(0L) }
                    // composed gives each modified element its own remembered lastClickTime,
                    // starting at 0, so the first real tap always passes. For example, taps at
                    // 5000, 5800 and 6100 ms: 5000 is handled, 5800 is 800 ms later and dropped,
                    // and 6100 is 1100 ms after 5000 and handled. indication = null means no
                    // ripple is drawn.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                            lastClickTime.longValue = currentTimeMillis
                            onMakePaymentClick()
                        }
                    }
                },
            shape = RoundedCornerShape(10.dp)
        ) {
            // When the ad flag is true, the ad view replaces all of the small card's content.
            // nativeAd is passed as is, even if it is null.
            when (isNativeStreamAdAvailable) {
                true -> {
                    ShowNativeAdView(nativeAd)
                }
                else -> {
                    // isFeatured switches the background colour here and the text styles below.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                if (isFeatured) ColorPalette.onTertiary else ColorPalette.errorFixed
                            )
                    ) {
                        // The megaphone row appears only for a visible megaphone on a card that is
                        // not a new stream. The same condition also decides the top padding of the
                        // content row below.
                        if (isMegaphoneVisible && !isNewStream) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 20.dp, end = 20.dp),
                                horizontalArrangement = Arrangement.End
                            ) {
                                // The icon has its own debounce, separate from the card's. A tap
                                // on it is taken by its own clickable, so it calls
                                // onNavigationClick and not onMakePaymentClick.
                                Image(
                                    painter = painterResource(id = 2131231126),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(14.dp)
                                        .composed {
                                            // ignores clicks that follow the last handled one within a second
                                            val lastClickTime = remember { mutableLongStateOf(0L) }
                                            clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null
                                            ) {
                                                val currentTimeMillis = System.currentTimeMillis()
                                                if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                                                    lastClickTime.longValue = currentTimeMillis
                                                    onNavigationClick()
                                                }
                                            }
                                        }
                                )
                            }
                        }
                        // Fills the rest of the card and centres the image and text columns
                        // vertically.
                        Row(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(
                                    start = AppDimens.cardPadding,
                                    top = if (cardType == CardType.APPOINTMENT && isMegaphoneVisible && !isNewStream) {
                                        0.dp
                                    } else {
                                        10.dp
                                    },
                                    end = AppDimens.cardPadding,
                                    bottom = AppDimens.cardPadding
                                ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row {
                                // When shown, the image takes a fixed 90 dp column followed by a
                                // cardPadding gap. When hidden, the text starts right at the start
                                // padding.
                                if (isCardImageVisible) {
                                    Column(
                                        Modifier
                                            .fillMaxHeight()
                                            .width(90.dp),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // This is the only place the detail triple is used. Coming
                                        // from SpotLightCardTemplateOne it is empty unless the
                                        // card is an appointment with a non-empty first detail.
                                        StandardSpotlightImage(Modifier, image, cardDetails)
                                    }
                                    Spacer(modifier = Modifier.width(AppDimens.cardPadding))
                                }
                                Column(
                                    modifier = Modifier.fillMaxHeight(),
                                    verticalArrangement = Arrangement.Center
                                ) {
                                    // The title always shows, even when cardTitle is empty, and
                                    // its style depends on whether the card is featured.
                                    StandardText(
                                        text = cardTitle,
                                        textAlign = TextAlign.Start,
                                        style = if (isFeatured) {
                                            Typography.textStyle29
                                        } else {
                                            Typography.textStyle32
                                        }
                                    )
                                    // An empty attachment skips both the spacer and the text, so
                                    // no gap is left under the title.
                                    if (spotlightAttachment.isNotEmpty()) {
                                        Spacer(modifier = Modifier.height(AppDimens.titleSpacing))
                                        StandardText(
                                            text = spotlightAttachment,
                                            textAlign = TextAlign.Start,
                                            style = if (isFeatured) {
                                                Typography.textStyle26
                                            } else {
                                                Typography.textStyle36
                                            }
                                        )
                                    }
                                    // The pill's tap goes straight to tinyButton without the
                                    // one-second guard the other tap targets use.
                                    if (isPillVisible) {
                                        Spacer(modifier = Modifier.height(AppDimens.pillSpacing))
                                        tinyButton(
                                            text = buttonName,
                                            modifier = Modifier.height(30.dp),
                                            onClick = { onPillClick() }
                                        )
                                    }
                                    // The link shows only when the pill is hidden, and both call
                                    // onPillClick, so at most one of them is on screen. For
                                    // example, with isPillVisible true and a non-empty linkText,
                                    // only the pill appears.
                                    if (linkText.isNotEmpty() && !isPillVisible) {
                                        Spacer(modifier = Modifier.height(AppDimens.linkSpacing))
                                        StandardText(
                                            modifier = Modifier.composed {
                                                // ignores clicks that follow the last handled one within a second
                                                val lastClickTime = remember { mutableLongStateOf(0L) }
                                                clickable(
                                                    interactionSource = remember { MutableInteractionSource() },
                                                    indication = null
                                                ) {
                                                    val currentTimeMillis = System.currentTimeMillis()
                                                    if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                                                        lastClickTime.longValue = currentTimeMillis
                                                        onPillClick()
                                                    }
                                                }
                                            },
                                            text = linkText,
                                            color = ColorPalette.surfaceHover,
                                            textAlign = TextAlign.Start,
                                            style = Typography.textStyle40
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
