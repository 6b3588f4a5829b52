/*
 * Shows an outage-check screen whose text and buttons come from the outageCheck section of the
 * passed card, kept hidden until the Lottie animation finishes. The template's onAnimationEnd
 * callback sets a remembered flag, and that flag gates the title, body, footer, close button and
 * button labels. The first button's action decides whether its label fills the primary slot
 * ("close") or the secondary slot ("linkout"). The back press, footer click and primary button all
 * report ToWifiHomeScreen's route through onBack, and the secondary button reports the chat
 * landing route.
 */
package troubleshoot

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavRoute.ChatLandingScreenToHomeScreen
import app.navigation.NavRoute.ToWifiHomeScreen
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.IconUtil

@Composable
fun OutageCheckScreen(onBack: (String) -> Unit = {}, viewModel: TroubleshootViewModel = hiltViewModel(), onKeyValue: (String, String, Boolean) -> Unit = { key, value, _ -> }, card: Card) {

    var onOutageCheckActionShown = remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // onDispose runs when the screen leaves composition or lifecycleOwner changes; either way the
    // view model's onPause is called with that owner.
    DisposableEffect(lifecycleOwner) {
        onDispose {
            CMAAnalytics.logEvent("ts_outage", "onDispose")
            viewModel.onPause(lifecycleOwner)
        } }

    var cardResponse by remember { mutableStateOf(Card()) }
    // The constant key means this runs once when the screen enters composition, so a later change
    // to card is not copied in. A card equal to a default Card leaves cardResponse empty and logs
    // no screen.
    LaunchedEffect(key1 = true) {
        if(card != Card()) {
            cardResponse = card
            cardResponse.outageCheck?.let { CMAAnalytics.logScreen(it.gaKey ?: "") }
        }
    }

    val onClose = {
        CMAAnalytics.logAction("ts_outage", "onClick-CloseAction")
        onBack(ToWifiHomeScreen.route)
    }

    // Button labels are only shown once the outage check action was triggered
    val buttonLabel = if (onOutageCheckActionShown.value && !cardResponse?.outageCheck?.buttons.isNullOrEmpty()) {
        // Only the first button is inspected; for example, action "linkout" leaves buttonLabel
        // empty and puts its label into linkLabel, and any other action leaves both empty.
        when (cardResponse?.outageCheck?.buttons?.get(0)?.action) {
            "close" -> {
                cardResponse?.outageCheck?.buttons?.get(0)?.label ?: ""
            }
            else -> ""
        }
    } else ""

    val linkLabel = if (onOutageCheckActionShown.value && !cardResponse?.outageCheck?.buttons.isNullOrEmpty()) {
        when (cardResponse?.outageCheck?.buttons?.get(0)?.action) {
            "linkout" -> {
                cardResponse?.outageCheck?.buttons?.get(0)?.label ?: ""
            }
            else -> ""
        }
    } else ""

    // The animation resource is looked up from the image even before the flag is set, while the
    // title, subtitle, note and close button stay empty or hidden until onAnimationEnd fires.
    TroubleShootTemplate(useLottie = true, lottieRes = IconUtil().getRawResource(cardResponse?.outageCheck?.image ?: ""),title = (if (onOutageCheckActionShown.value) cardResponse?.outageCheck?.title else null)
        ?: "", subtitle = if (onOutageCheckActionShown.value) cardResponse?.outageCheck?.body ?: "" else "",
        onFooterClick = onClose, secondaryButtonText = linkLabel, primaryButtonText = buttonLabel,
        onPrimaryClick = { onBack(ToWifiHomeScreen.route) },
        noteText = (if (onOutageCheckActionShown.value) cardResponse?.outageCheck?.footer else null) ?: "", showFooterButton = (if (onOutageCheckActionShown.value) cardResponse?.outageCheck?.closeButton ?: false else false),
        onAnimationEnd = {  onOutageCheckActionShown.value = true }, onChatClick = { },
        chatButtonText = "",
        onSecondaryClick = {
           onBack(ChatLandingScreenToHomeScreen.route)},
        showTopAction = false,
        showBack = false,
        )

    // Always enabled, so the system back press is intercepted and sent to the Wi-Fi home route
    // instead of popping the stack.
    BackHandler(true) {
        CMAAnalytics.logAction("ts_outage", "onClick-BackHandler")
        onBack(ToWifiHomeScreen.route)
    }
}
