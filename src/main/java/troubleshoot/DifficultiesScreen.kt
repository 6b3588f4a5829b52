/*
 * Shows the troubleshooting step reached when an outage check fails, built on TroubleShootTemplate
 * with texts taken from TroubleshootViewModel's screen state. On entering composition it switches
 * the view model to the outage-difficulties screen type and logs the screen once; on leaving it
 * logs and passes the lifecycle owner to viewModel.onStop. The primary button navigates forward
 * through the caller's callback with the internet troubleshoot route, and the secondary button
 * goes back through the activity's back dispatcher.
 */
package troubleshoot

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.NavRoute
import com.zentano.cma.core.util.CMAAnalytics

object DifficultiesScreen {
    /**
     * Held on the singleton, so every render overwrites it and the click lambdas use the value
     * from the latest composition; it stays null without a dispatcher owner, leaving the secondary
     * action to only log.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun render(onLetsDoItClick: (String) -> Unit = { }, viewModel: TroubleshootViewModel = viewModel()) {
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // Keyed on lifecycleOwner, so a new owner first disposes the old effect, calling onStop
        // with the old owner.
        DisposableEffect(lifecycleOwner) {
            viewModel.updateTroubleshootScreen(TroubleshootViewModel.TroubleshootScreenType.TROUBLESHOOT_OUTAGE_DIFFICULTIES)
            onDispose() {
                CMAAnalytics.logEvent("ts_check_outage_failed", "onDispose")
                viewModel.onStop(lifecycleOwner)
            }
        }

        LaunchedEffect(true) {
            CMAAnalytics.logScreen("ts_check_outage_failed")
        }

        // Effects run after composition, so the first pass reads the screen state as it stood
        // before updateTroubleshootScreen.
        val prevButtonText = stringResource(viewModel.troubleshootScreenState.actionText1)
        val nextButtonText = stringResource(viewModel.troubleshootScreenState.actionText2)
        val header = stringResource(viewModel.troubleshootScreenState.header)
        val outageContent = stringResource(viewModel.troubleshootScreenState.contentText)

        TroubleShootTemplate(
            title = header,
            subtitle = outageContent,
            showBack = false,
            primaryButtonText = prevButtonText,
            onPrimaryClick = {
                CMAAnalytics.logAction("ts_check_outage_failed", "onclick-Lets do it")
                onLetsDoItClick(NavRoute.InternetTroubleShootScreen.route) },
            secondaryButtonText = nextButtonText,
            onSecondaryClick = {
                CMAAnalytics.logAction("ts_check_outage_failed", "onclick-I pressed it for 2 seconds")
                backPressedDispatcher?.onBackPressed() },
            showTopAction = false,
        )
    }
}
