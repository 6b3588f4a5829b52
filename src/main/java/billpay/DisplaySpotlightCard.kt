package billpay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.SpotLightUtil

/**
 * The billing spotlight cards of My Bill (the stored cards of the billing spotlight list): the
 * loader row while they are read ([cards] null), then one card per entry with its title, text and
 * button label. A tap opens what the card's tap target names.
 */
@Composable
fun DisplaySpotlightCard(cards: List<Card>?, onNavigate: (String) -> Unit) {
    AnimatedVisibility(visible = cards == null, content = DisplaySpotlightCardSingletons.loaderRow)
    cards.orEmpty().filter { it.wasDismissed != true && it.type == CardType.BILL_PAY }.forEach { card ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppDimens.screenPadding, vertical = 6.dp)
                .border(1.dp, ColorPalette.outlineInverse, RoundedCornerShape(12.dp))
                .clickable {
                    CMAAnalytics.logAction("myaccount_billing", "onclick-spotlight ${card.tapTarget}")
                    spotlightRoute(card)?.let(onNavigate)
                }
                .padding(16.dp),
        ) {
            Text(text = card.title.orEmpty(), style = AppTypography.bodyBold)
            if (!card.body.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = card.body, style = AppTypography.bodyRegular)
            }
            if (!card.button.label.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(text = card.button.label, style = AppTypography.bodyBold, color = ColorPalette.accent)
            }
        }
    }
}

/** Where a billing card's tap target leads; null for the targets that stay on My Bill. */
private fun spotlightRoute(card: Card): String? = when (card.tapTarget) {
    SpotLightUtil.TT_BILLING_PAYMENT_HISTORY -> NavRoute.BillingToBillingHistoryScreen.route
    SpotLightUtil.TT_AUTO_PAY_LANDING -> NavRoute.BillingHomeScreenToAutoPayScreen.route
    SpotLightUtil.TT_EDIT_AUTO_PAY -> NavRoute.EditAutoPay.route + "/false"
    SpotLightUtil.TT_WALLET -> NavRoute.BillingToManagePaymentMethodsScreen.route
    SpotLightUtil.TT_LEGACY_AUTOPAY -> NavRoute.AutoPayScreenToAutoPayLegacySettingsScreen.route
    SpotLightUtil.TT_UPDATE_EXPIRATION, SpotLightUtil.TT_PAYMENT_FAILURE, SpotLightUtil.TT_AUTOPAY_FAILURE ->
        NavRoute.HomeScreenToUpdateExpirationScreen.route + "/true/" + AppState.billPayAccountName + "/" +
            card.payNickName.orEmpty().ifEmpty { card.id }
    else -> null
}
