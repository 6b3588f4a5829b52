/*
 * Shows the first troubleshooting step for when the extender's lights do not show the expected
 * pattern, using XtendTemplate. It has a fixed two-item bullet list, and its header and button
 * text come from ExtendViewModel after a refresh for UNABLE_TO_SEE_CORRECT_LIGHT_FIRST. Every
 * analytics call here uses one fixed screen name. The first action opens the install screen, the
 * second opens the global contact-support screen, Cancel opens the cancel screen, and Back uses
 * the activity dispatcher.
 */
package xtend

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ConnectionStatus
import app.ui.DeviceScreens
import com.zentano.cma.core.util.CMAAnalytics
import app.logging.Logger
import xtend.ExtendViewModel.XtendScreenType

object UnableToSeeCorrectLightPatternFirstScreen {
    @Composable
    fun Render(
        macAddress: String = "",
        onNavigate: (String) -> Unit = { _: String -> },
        extendViewModel: ExtendViewModel = viewModel(),
        sharedViewModel: TroubleShootSharedViewModel
    ) {

        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifeCycleOwner = LocalLifecycleOwner.current
        // As on the plug-in screen, the view model is refreshed on entry, and onStop runs when the
        // effect leaves for this lifecycle owner.
        DisposableEffect(lifeCycleOwner) {
            extendViewModel.refreshXtendScreen(XtendScreenType.UNABLE_TO_SEE_CORRECT_LIGHT_FIRST)
            onDispose {
                CMAAnalytics.logEvent("extender6_power_off_and_on", "OnDispose")
                extendViewModel.onStop(lifeCycleOwner)
            }
        }

        // The screen view is logged once per entry into composition, and recompositions do not
        // repeat it.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("extender6_power_off_and_on")
        }

        // showAction2 is passed explicitly so the second button appears, while no such flag is
        // passed for the first action.
        XtendTemplate(
            header = stringResource(extendViewModel.screenState.header),
            bulletList = listOf(
                stringResource(R.string.lights_are_blinking),
                stringResource(R.string.xtend_keeps_restarting)
            ),
            showCancel = true,
            onCancelClick = {
                onCancelClick(onNavigate)
            },
            showBack = true,
            onBackClick = {
                onBackClick(dispatcher)
            },
            actionText1 = stringResource(extendViewModel.screenState.actionText1),
            onAction1Click = {
                onInstallClick(onNavigate, macAddress)
            },
            actionText2 = stringResource(extendViewModel.screenState.actionText2),
            showAction2 = true,
            onAction2Click = {
                onPowerLightMissingClick(sharedViewModel, onNavigate, macAddress)
            })

    }

    /**
     * Both branches build the same contact-support route as route/INSTALL_EXTENDER/mac. When
     * troubleShootData is null or the status is anything other than Unknown, the else branch also
     * writes a log line before navigating.
     */
    private fun onPowerLightMissingClick(
        sharedViewModel: TroubleShootSharedViewModel,
        onNavigate: (String) -> Unit,
        macAddress: String
    ) {
        CMAAnalytics.logAction("extender6_power_off_and_on", "onclick-I pressed it for 2 seconds")
        when (sharedViewModel.troubleShootData?.connectionStatus) {
            ConnectionStatus.Unknown -> {
                onNavigate.invoke(
                    NavRoute.InstallExtenderToContactSupportScreenGlobal.route + "/" + DeviceScreens.INSTALL_EXTENDER+ "/" + macAddress
                )
            }

            else -> {
                Logger.log("chat 69,73,42,48   Do not see power light (Extender 6 only)")
                onNavigate.invoke(
                    NavRoute.InstallExtenderToContactSupportScreenGlobal.route + "/" + DeviceScreens.INSTALL_EXTENDER+ "/" + macAddress
                )
            }
        }
    }

    /**
     * Unlike the other handlers, this one logs no analytics action before it navigates with the
     * MAC address appended.
     */
    private fun onInstallClick(onNavigate: (String) -> Unit, macAddress: String) {
        onNavigate.invoke(NavRoute.UnableToSeeCorrectLightPatternFirstToInstallScreen.route + "/" + macAddress)
    }

    /**
     * When no dispatcher was found, this only logs.
     */
    private fun onBackClick(dispatcher: androidx.activity.OnBackPressedDispatcher?) {
        CMAAnalytics.logAction("extender6_power_off_and_on", "onclick-BackPressed")
        dispatcher?.onBackPressed()
    }

    /**
     * This always goes to the cancel screen, with no connection-status check.
     */
    private fun onCancelClick(onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction("extender6_power_off_and_on", "onclick-Cancel")
        onNavigate.invoke(NavRoute.UnableToSeeCorrectLightPatternFirstToCancelXtendScreen.route)

    }


}
