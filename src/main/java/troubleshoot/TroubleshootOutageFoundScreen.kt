/*
 * Renders the outage-found troubleshooting step on TroubleShootTemplate, keeping titles and button
 * labels empty until the Lottie animation ends. On entry it tells the view model the screen type
 * and outage flag and asks it to check for a spotlight outage; on dispose it logs and calls
 * onStop. actualOutage picks the primary path: true opens internet troubleshooting, false saves
 * the collected spotlight card as JSON through onSaveCard and opens outage info. The secondary
 * button, footer and system back all go to the Wi-Fi home route.
 */
package troubleshoot

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.zentano.cma.core.data.local.model.maui.spotlightcard.toJson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.R
import androidx.activity.compose.BackHandler
import app.navigation.NavRoute
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.logging.Logger

object TroubleshootOutageFoundScreen {
    @Composable
    fun Render(
        onNavigate: (String) -> Unit = { },
        model: TroubleshootViewModel = hiltViewModel(),
        actualOutage: Boolean = true,
        onSaveCard: (String, String, Boolean) -> Unit = { key, value, _ -> }
    ) {
        // Texts stay empty until the right button reveals them
        val mutableState = remember { mutableStateOf(false) }
        val lifecycleOwner = LocalLifecycleOwner.current
        val spotlightCardFlow = model.spotlightCardFlow.collectAsState()

        // Keyed on the lifecycle owner, so a new owner disposes the old effect (calling onStop)
        // and reruns the screen update and spotlight check.
        DisposableEffect(key1 = lifecycleOwner) {
            model.updateTroubleshootScreen(
                TroubleshootViewModel.TroubleshootScreenType.TROUBLESHOOT_OUTAGE_FOUND,
                actualOutage
            )
            model.checkSpotlightOutage()
            onDispose {
                CMAAnalytics.logEvent("ts_outage", "onDispose")
                model.onStop(lifecycleOwner)
            }
        }

        // Key true runs this once while the screen stays in composition, so the screen name
        // reflects actualOutage as it was on entry.
        LaunchedEffect(key1 = true) {
            Logger.instance.tag("GALog").log("ON_START, SCREEN_TS_OUTAGE_FOUND")
            if (actualOutage) {
                CMAAnalytics.logScreen("ts_theresanoutageinyourarea_istillwanttots")
            } else {
                CMAAnalytics.logScreen("ts_outage")
            }
        }

        // Header, content text, image and action text all come from the state that
        // updateTroubleshootScreen sets in the effect above.
        val currentScreenState = model.troubleshootScreenState
        TroubleShootTemplate(
            title = if (mutableState.value) stringResource(id = currentScreenState.header) else "",
            subtitle = if (mutableState.value) stringResource(id = currentScreenState.contentText) else "",
            useLottie = true,
            lottieRes = currentScreenState.dynamicImage,
            primaryButtonText = if (mutableState.value) stringResource(id = currentScreenState.actionText1) else "",
            onPrimaryClick = {
                if (actualOutage) {
                    CMAAnalytics.logAction("Iwanttots_outageinarea", "onclick-I still want to troubleshoot")
                    CMAAnalytics.logClick("link_text", "Iwanttots_outageinarea")
                    onNavigate(NavRoute.InternetTroubleShootScreen.route)
                } else {
                    // Reads the latest collected card when clicked rather than at composition, so
                    // a card that arrives later is still saved.
                    val card = spotlightCardFlow.value
                    onSaveCard("spot_light_card_data", card.toJson(), true)
                    onNavigate(NavRoute.OutageSpotlightCardToOutageInfoScreen.route)
                }
                CMAAnalytics.logAction("ts_outage", "onClick-navigation to web view is pending")
            },
            secondaryButtonText = if (actualOutage && mutableState.value) stringResource(id = R.string.wifi_outag_ansper_text) else "",
            onSecondaryClick = {
                CMAAnalytics.logAction("maybelater_outageinarea", "onclick-Maybe later")
                CMAAnalytics.logClick("link_text", "maybelater_outageinarea")
                onNavigate(NavRoute.ToWifiHomeScreen.route)
            },
            onAnimationEnd = { mutableState.value = true },
            onFooterClick = {
                CMAAnalytics.logAction("ts_outage", "onClick-CloseAction")
                onNavigate(NavRoute.ToWifiHomeScreen.route)
            },
            showFooterButton = true,
            showTopAction = false,
            showBack = false,
        )

        // Always enabled, so system back never pops the stack and instead goes to Wi-Fi home, like
        // the footer.
        BackHandler(enabled = true) {
            CMAAnalytics.logAction("ts_outage", "onClick-BackHandler")
            onNavigate(NavRoute.ToWifiHomeScreen.route)
        }
    }
}
