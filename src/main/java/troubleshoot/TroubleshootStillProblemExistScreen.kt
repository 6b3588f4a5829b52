/*
 * Renders a troubleshooting step that shows header, body and action texts from the view model in
 * TroubleShootTemplate, and logs each button press to analytics before passing a route string to
 * onClick. On entry it sets the home animation flag, marks this screen type in the view model and
 * logs a screen view. On dispose it logs an event and calls viewModel.onPause. The back dispatcher
 * taken from composition is stored in an object-level field, and the back lambda reads that field
 * when clicked.
 */
package troubleshoot

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavRoute
import app.restart2.ContactScreenType
import app.restart2.ScreenRoute
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.util.CMAAnalytics
import app.logging.Logger

object TroubleshootStillProblemExistScreen {
    @Composable
    fun render(
        onClick: (String) -> Unit = {},
        viewModel: TroubleshootViewModel = hiltViewModel(),
        contactType: String = ContactScreenType.WIFI_HOME_SCREEN.toString()
    ) {

        // The key is a constant, so this runs once each time the screen enters composition, not on
        // recomposition.
        LaunchedEffect(key1 = 0) {
            HomeAnimateState.isAnimateLetsHelp = true
        }

        // On Back Dispatcher
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // On Dispose
        val lifecycleOwner = LocalLifecycleOwner.current
        // Keyed on lifecycleOwner, so a new owner disposes the old effect, which runs onPause, and
        // then sets the screen type again.
        DisposableEffect(lifecycleOwner) {
            viewModel.updateTroubleshootScreen(TroubleshootViewModel.TroubleshootScreenType.TROUBLESHOOT_STILL_PROBLEM_EXIST)
            onDispose {
                CMAAnalytics.logEvent(
                    "ts_contact_manufacturer",
                    "onDispose"
                )
                viewModel.onPause(lifecycleOwner)
            }
        }

        // On Start
        LaunchedEffect(key1 = true) {
            Logger.tag("GALog")
                .log("ON_START, SCREEN_TS_CONTACT_MANUFACTURER")
            CMAAnalytics.logScreen("ts_contact_manufacturer")
        }

        // These resource ids come from the view model's state and are resolved again on each
        // recomposition.
        val actionText1UI = stringResource(id = viewModel.troubleshootScreenState.actionText1)
        val titleUI = stringResource(id = viewModel.troubleshootScreenState.header)
        val contentUI = stringResource(id = viewModel.troubleshootScreenState.contentText)

        TroubleShootTemplate(
                        onFooterClick = remember(onClick) {
                            {
                                CMAAnalytics.logAction(
                                    "ts_contact_manufacturer",
                                    "onClick-CloseAction"
                                )
                                // The footer button hands the close route to the caller.
                                onClick.invoke(ScreenRoute.close())
                            }
                        },
                        showFooterButton = true,
                        showBack = true,
                        onTopActionClick = remember(onClick, contactType) {
                            {
                                CMAAnalytics.logAction(
                                    "ts_contact_manufacturer",
                                    "onClick-CancelAction"
                                )
                                onClick.invoke(if (contactType == "PROFILES") ScreenRoute.contact()
                                else ScreenRoute.contact())
                            }
                        },
                        primaryButtonText = actionText1UI,
                        onBackClick = remember {
                            {
                                CMAAnalytics.logAction("ts_contact_manufacturer", "onClick-BackAction")
                                // The field is read at click time. If no dispatcher owner was
                                // present it is null, nothing is dispatched, and the flag below is
                                // still cleared.
                                backPressedDispatcher?.onBackPressed()
                                HomeAnimateState.isAnimateLetsHelp = false
                            }
                        },
                        onPrimaryClick = remember(onClick, contactType) {
                              {
                                  CMAAnalytics.logAction("ts_contact_manufacturer", "onClick-lets do it")
                                  // Only "PROFILES" leads to device details. Any other
                                  // contactType, including the WIFI_HOME_SCREEN default, leads to
                                  // the Wi-Fi home screen route.
                                  onClick.invoke(if (contactType == "PROFILES") NavRoute.ToDeviceDetailScreen.route
                                  else NavRoute.TroubleshootIssueScreenToWifiHomeScreen.route)
                              }
                          },
                        title = titleUI,
                        subtitle = contentUI,
            showTopAction = true,
        )
    }

    /**
     * The field lives on the object, so every render call shares it and the most recent
     * composition overwrites it.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null
}
