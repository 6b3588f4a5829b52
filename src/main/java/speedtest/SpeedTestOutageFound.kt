/*
 * Shows a troubleshooting screen after an outage check, with its text and actions picked by
 * hasOutage. Every route change goes through onNavigate. On first composition it asks the view
 * model to load the outage from the database and logs a screen name. The view model's
 * spotLightCard flow is collected here so its latest value can be saved as JSON before the outage
 * info route opens. When the lifecycle owner changes or the screen leaves composition, the dispose
 * hook logs an event and removes the observer from the view model.
 */
package speedtest

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.toJson
import com.zentano.cma.core.util.CMAAnalytics
import app.navigation.NavRoute
import com.zentano.cma.R
import com.zentano.cma.R as TextResR
import troubleshoot.TroubleShootTemplate

@Composable
fun SpeedTestOutageFound(
    onNavigate: (String) -> Unit = {},
    viewModel: OutageViewModel = viewModel(),
    hasOutage: Boolean = false,
    saveSpotLight: (String, String, Boolean) -> Unit = { _, _, _ -> }
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // This is written on every recomposition, not only the first one.
    HomeAnimateState.isFromMoreOption = true
    val spotLightState = viewModel.spotLightCard.collectAsState()
    // Keyed on lifecycleOwner, so a new owner disposes this effect first and removes the observer
    // for the previous owner.
    DisposableEffect(key1 = lifecycleOwner) {
        onDispose {
            CMAAnalytics.logEvent("speed_test_outage_found", "onDispose")
            viewModel.removeObserver(lifecycleOwner)
        }
    }

    // The constant key 0 makes this run once each time the screen enters composition.
    // Recomposition or a changed hasOutage does not restart it.
    LaunchedEffect(0) {
        viewModel.loadOutageFromDb()

        // For example, hasOutage true logs "speedtest_checkforoutage_yesoutageinarea", while false
        // (the default) logs "ts_theresanoutageinyourarea".
        val screenName = when (hasOutage) {
            true -> "speedtest_checkforoutage_yesoutageinarea"
            else -> "ts_theresanoutageinyourarea"
        }
        CMAAnalytics.logScreen(screenName)
    }
    // Every text and button choice below depends only on hasOutage; the primary button has no text,
    // so the template leaves it out.
    val title = if (hasOutage) R.string.no_outage_title else R.string.outage_chat_dialog_title
    val bodyText = if (hasOutage) R.string.internet_issues_reported_near_you else R.string.outage_already_being_investigated_message
    // The Lottie hero layout (the template's header layout has no animation); system back still leaves.
    TroubleShootTemplate(
        showBack = false,
        showTopAction = false,
        useLottie = true,
        title = stringResource(id = title),
        subtitle = stringResource(id = bodyText),
        primaryButtonText = "",
        onPrimaryClick = {
            onNavigate(NavRoute.ToWifiHomeScreen.route)
        },
        lottieRes = R.raw.trouble_shoot_icon,
        showFooterButton = true,
        onFooterClick = {
            CMAAnalytics.logAction("outageinarea_maybelater", "onclick-Maybe later")
            CMAAnalytics.logClick("link_text","outageinarea_maybelater")
            onNavigate(NavRoute.SpeedTestToMoreOptionsScreen.route)
        },
        onSecondaryClick = {
            if (hasOutage) {
                CMAAnalytics.logAction("outageinarea_istillwanttorunaspeedtest", "onclick-I still want to run speed test")
                CMAAnalytics.logClick("link_text","outageinarea_istillwanttorunaspeedtest")
                // The route becomes the base route plus "/false/chatintent", since the Boolean
                // false is concatenated as its string form.
                onNavigate(
                    NavRoute.MoreWifiOptionsToSpeedTestScreen.route+ "/" + false + "/" + "chatintent"
                )
            } else {

                // The flow's value is read at click time, not at composition. The key string and
                // true are passed unchanged to the caller's saveSpotLight.
                saveSpotLight(
                    ("spot_light_card_data"),
                    spotLightState.value.toJson(), true
                )
                onNavigate(
                    NavRoute.OutageSpotlightCardToOutageInfoScreen.route
                )
            }
        },
        // The link text names what onSecondaryClick does: run the speed test anyway, or read about the outage.
        secondaryButtonText = stringResource(
            id = if (hasOutage) {
                TextResR.string.str_i_still_want_to_run_a_speed_test
            } else {
                TextResR.string.common_str_outage_description
            }
        )
    )
}
