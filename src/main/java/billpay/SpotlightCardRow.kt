package billpay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.ads.RegionalNativeAd
import app.home.promotwo.PromoSpotlightTwo
import app.spotlight.HomeViewModel
import app.spotlight.UiState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.SpotLightUtil
import home.spotlight.SpotLightCardTemplateThree
import home.spotlight.templateone.SpotLightCardTemplateOne
import spotlight.SpotLightCardTemplateTwo
import spotlight.components.SpotlightCardLoader
import spotlight2.PromoSpotlightOneLarge
import spotlight2.PromoSpotlightOneSmall

/**
 * The row of spotlight cards on home, one card per entry of [cards], drawn by the template its type
 * and template name pick (promo one or two, template two, the dead-spot card, template one for the
 * rest; the
 * thank-you card shows the native ad once one has loaded). While the first cards are loading a
 * loader card stands in. A card that has not been viewed yet is reported through [onCardShown].
 */
@Composable
fun spotlightCardRow(
    alpha: Float,
    isDeviceLong: Boolean,
    vm: HomeViewModel,
    cards: List<Card>,
    modifier: Modifier = Modifier,
    onDismiss: (Card, Boolean) -> Unit,
    onCardShown: (Card) -> Unit,
    onCardClick: (Card, Boolean) -> Unit,
    onExpandChange: (Boolean) -> Unit,
    onCheckQoe: () -> Unit,
    enabled: Boolean,
) {
    val nativeAd by vm.nativeAd.collectAsState()
    Box(modifier = modifier.fillMaxWidth().alpha(alpha), contentAlignment = Alignment.Center) {
        if (cards.isEmpty() && vm.cardState.value == UiState.LoadingState) {
            SpotlightCardLoader()
        } else {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                items(cards, key = { "${it.cardUniqueId}-${it.id}" }) { card ->
                    LaunchedEffect(card.id) {
                        if (card.wasViewed != true) onCardShown(card)
                    }
                    spotlightCard(
                        card = card,
                        isDeviceLong = isDeviceLong,
                        nativeAd = nativeAd,
                        onClick = {
                            if (enabled) {
                                onExpandChange(false)
                                onCardClick(card, false)
                            }
                        },
                        onClose = { onDismiss(card, true) },
                        onCheckQoe = onCheckQoe,
                    )
                }
            }
        }
    }
}

@Composable
private fun spotlightCard(
    card: Card,
    isDeviceLong: Boolean,
    nativeAd: RegionalNativeAd?,
    onClick: () -> Unit,
    onClose: () -> Unit,
    onCheckQoe: () -> Unit,
) {
    when {
        card.type == CardType.PROMO && card.template == SpotLightUtil.SL_PROMO_TWO ->
            PromoSpotlightTwo(card, onActionOne = onClick, onActionTwo = onClose)

        card.type == CardType.PROMO ->
            if (isDeviceLong) {
                PromoSpotlightOneLarge(card, onClick = onClick, onSecondaryClick = onClose)
            } else {
                PromoSpotlightOneSmall(card, firstAction = onClick, secondAction = onClose)
            }

        card.template == "template_two" ->
            SpotLightCardTemplateTwo(
                title = card.title.orEmpty(),
                subtitle = card.body.orEmpty(),
                buttonText = card.button.label.orEmpty(),
                footnote = card.link.orEmpty(),
                isLoading = card.dismissible == true,
                onPrimaryClick = onClose,
                onSecondaryClick = onClick,
                showImage = isDeviceLong,
                screenName = card.screenName,
                image = card.image.orEmpty(),
            )

        card.type == CardType.DEAD_SPOT ->
            SpotLightCardTemplateThree(
                title = card.title.orEmpty(),
                body = card.body.orEmpty(),
                actionText = card.button.label.orEmpty(),
                showIcon = card.dismissible == true,
                onTrailingClick = onClose,
                onClick = onCheckQoe,
                isLarge = isDeviceLong,
                screenName = card.screenName,
                image = card.image.orEmpty(),
            )

        else ->
            SpotLightCardTemplateOne(
                cardTitle = card.title.orEmpty(),
                spotlightAttachment = card.body.orEmpty(),
                isMegaphoneVisible = card.dismissible == true,
                onMakePaymentClick = onClick,
                onPillClick = onClick,
                onNavigationClick = onClose,
                buttonName = card.button.label.orEmpty(),
                isLargeCard = isDeviceLong,
                screenName = card.screenName,
                linkText = card.button.label.orEmpty(),
                isNativeStreamAdAvailable = card.type == CardType.THANK_YOU && nativeAd != null,
                nativeAd = nativeAd,
                button = card.button,
                cardType = card.type,
                image = card.image.orEmpty(),
            )
    }
}
