/*
 * Renders a promotional spotlight card: it logs the card's screen name for analytics, then picks a
 * large or compact layout by screen length after the status and navigation bar padding.
 */
package app.home.promotwo

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalConfiguration

import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.navigationBarPadding
import com.zentano.cma.core.util.statusBarPadding
import com.zentano.cma.core.util.isDeviceLong

@Composable
fun PromoSpotlightTwo(
    card: Card,
    onActionOne: () -> Unit = {},
    onActionTwo: () -> Unit = {},
    onActionThree: () -> Unit = {},
    onActionFour: () -> Unit = {}
) {
    // Read from the composition so that a configuration change recomposes this and re-picks the
    // layout.
    val configuration = LocalConfiguration.current
    // The constant key runs this once when the card enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen(card.screenName)
    }
    // Long screens get the large card layout, others the compact one
    if (isDeviceLong(
            configuration,
            statusBarPadding,
            navigationBarPadding
        )
    )
        PromoSpotlightTwoLarge(card, onActionOne, onActionTwo, onActionFour)
    else
        PromoSpotlightTwoSmall(card, onActionOne, onActionTwo, onActionFour)
}
