/*
 * Renders the power off and on step that follows an unseen light pattern. It uses XtendTemplate
 * with a header, one action button and a two-line bullet list. viewModel.is6EDevice picks the
 * analytics name, 6e or 5, for every log call, and it also picks the second bullet string.
 * refreshXtendScreen runs on entry and onStop on leaving. Cancel either restarts troubleshooting
 * or opens the cancel screen, depending on the shared connection status, while back hands off to
 * the system dispatcher and the action moves to the next step with the incoming route appended.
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
import app.restart2.restartRoute
import com.zentano.cma.core.util.CMAAnalytics
import functions.StringCallback

/**
 * Extend 5 device: Screen will show if device unable to see light pattern 1st
 */
object XtendFiveUnableToSeeCorrectLightPatternFirst {

    @Composable
    fun Render(
        route: String = "",
        onNavigate: StringCallback = {},
        viewModel: ExtendViewModel = viewModel(),
        sharedViewModel: TroubleShootSharedViewModel
    ) {
        // Null when no dispatcher owner is provided; back then only logs.
        val onBackPressedDispatcher =
            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        val lifecycleOwner = LocalLifecycleOwner.current

        // Keyed on the lifecycle owner, so a new owner disposes the old effect (logging and
        // onStop) and refreshes the view model again.
        DisposableEffect(lifecycleOwner) {
            viewModel.refreshXtendScreen(
                ExtendViewModel.XtendScreenType.XTEND_FIVE_UNABLE_TO_SEE_CORRECT_LIGHT_PATTERN_FIRST
            )

            onDispose {
                // is6EDevice is read at dispose time, so the event uses the device flag as it
                // stands when the screen leaves composition.
                if (viewModel.is6EDevice) {
                    CMAAnalytics.logEvent(
                        "extender6e_power_off_and_on",
                        "OnDispose",
                    )
                } else {
                    CMAAnalytics.logEvent(
                        "extender5_power_off_and_on",
                        "OnDispose",
                    )
                }
                viewModel.onStop(lifecycleOwner)
            }
        }

        // Runs once per entry into composition and logs the screen view under the 6e or 5 name.
        LaunchedEffect(true) {
            if (viewModel.is6EDevice) {
                CMAAnalytics.logScreen("extender6e_power_off_and_on")
            } else {
                CMAAnalytics.logScreen("extender5_power_off_and_on")
            }
        }

        val header = stringResource(id = viewModel.screenState.header)
        val actionText1 = stringResource(id = viewModel.screenState.actionText1)
        // Passed to XtendTemplate as bulletList; the first string is fixed and the second switches
        // to the _new resource on 6E devices.
        val buttonList = listOf(
            stringResource(id = R.string.button_extend_screen_8),
            stringResource(id = if (viewModel.is6EDevice) R.string.button_extend_screen_9_new else R.string.button_extend_screen_9)
        )

        val onCancelClicked = {

            if (viewModel.is6EDevice) {
                CMAAnalytics.logAction("extender6e_power_off_and_on", action = "onclick-Cancel")
            } else {
                CMAAnalytics.logAction("extender5_power_off_and_on", action = "onclick-Cancel")
            }
            if (sharedViewModel.troubleShootData?.connectionStatus != ConnectionStatus.Unknown) {
                // Taken for any status other than Unknown, including a null troubleShootData.
                onNavigate(restartRoute())
            } else {
                onNavigate(NavRoute.XtendFiveUnableToSeeLightToCancelXtendScreen.route)
            }
        }

        val onBackClicked: () -> Unit = {
            if (viewModel.is6EDevice) {
                CMAAnalytics.logAction("extender6e_power_off_and_on", action = "onclick-BackPressed")
            } else {
                CMAAnalytics.logAction("extender5_power_off_and_on", action = "onclick-BackAction")
            }
            onBackPressedDispatcher?.onBackPressed()
        }

        // Both device types go to the same lets-do-it route with the incoming route appended after
        // a slash, so the next screen gets the same argument.
        val onButtonClick = {
            if (viewModel.is6EDevice) {
                CMAAnalytics.logAction("extender6e_power_off_and_on", action = "onclick-let's do it")
            } else {
                CMAAnalytics.logAction("extender5_power_off_and_on", action = "onclick-let's do it")
            }
            onNavigate("${NavRoute.XtendFiveUnableToSeeLightToLetsDoItScreen.route}/$route")
        }

        XtendTemplate(
            header = header,
            showCancel = true,
            onCancelClick = onCancelClicked,
            showBack = true,
            onBackClick = onBackClicked,
            onAction1Click = onButtonClick,
            actionText1 = actionText1,
            bulletList = buttonList)
    }
}
