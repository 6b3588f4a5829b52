/*
 * Renders one troubleshooting step through TroubleShootTemplate, taking its header, body and
 * button texts as string resources from the view model's screen state. On entering composition it
 * sets the view model's screen type; on leaving it logs and calls the view model's onStop. Back
 * and the secondary button both go back through the back-press dispatcher, while the top action
 * hands a home route to onTextChange.
 */
package troubleshoot

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.restart2.ScreenRoute
import com.zentano.cma.core.util.CMAAnalytics

object TroubleshootNoLoadAnythingScreen {

    @Composable
    fun Render(
        text: String = "",
        onTextChange: (String) -> Unit = {},
        viewModel: TroubleshootViewModel = viewModel()
    ) {
        // Null when no dispatcher owner is provided, in which case both back-style clicks only
        // log.
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // The constant key means this runs once per entry into composition, not on recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("troubleshoot_no_load_anything_screen")
        }

        // Keyed on lifecycleOwner: if it changes, the old onDispose runs with the old owner before
        // the screen type is set again.
        DisposableEffect(lifecycleOwner) {
            viewModel.updateTroubleshootScreen(
                TroubleshootViewModel.TroubleshootScreenType.TROUBLESHOOT_I_CONNECTED_TO_WIFI_NO_LOADING
            )
            onDispose {
                CMAAnalytics.logEvent("troubleshoot_no_load_anything_screen", "onDispose")
                viewModel.onStop(lifecycleOwner)
            }
        }

        val noLoadUI = viewModel.troubleshootScreenState

        TroubleShootTemplate(
            title = stringResource(noLoadUI.header),
            subtitle = stringResource(noLoadUI.contentText),
            showTopAction = true,
            onTopActionClick = { onCancelClick(onTextChange) },
            onBackClick = {
                CMAAnalytics.logAction("troubleshoot_no_load_anything_screen", "onclick-BackAction")
                onBackPressedDispatcher?.onBackPressed()
            },
            primaryButtonText = stringResource(noLoadUI.actionText1),
            // The primary action button does nothing on this screen
            onPrimaryClick = {},
            secondaryButtonText = stringResource(noLoadUI.actionText2),
            onSecondaryClick = {
                CMAAnalytics.logAction(
                    "troubleshoot_no_load_anything_screen",
                    "onclick-I pressed it for 2 seconds"
                )
                onBackPressedDispatcher?.onBackPressed()
            },
            showBack = true,
        )
    }

    /**
     * With the default onTextChange this only logs, since that default ignores the route.
     */
    private fun onCancelClick(onTextChange: (String) -> Unit) {
        CMAAnalytics.logAction("troubleshoot_no_load_anything_screen", "onclick-CancelAction")
        onTextChange(ScreenRoute.home())
    }

}
