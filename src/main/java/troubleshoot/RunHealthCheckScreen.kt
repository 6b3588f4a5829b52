/*
 * Shows the step that starts a health check, using TroubleShootTemplate with a header and one
 * button label from TroubleshootViewModel's screen state. It logs the screen once per entry,
 * selects the run-health-check screen type when it enters composition and, on leaving, logs and
 * passes the lifecycle owner to viewModel.onStop. Navigation leaves through onLetsDoItClick: the
 * top action sends cancelRoute(), and the primary button sends the health-check route with
 * routeSuffix appended. Back and secondary clicks pop through the activity's back dispatcher.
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
import app.restart2.cancelRoute
import com.zentano.cma.core.util.CMAAnalytics

object RunHealthCheckScreen {
    /**
     * Overwritten on each render; null when no dispatcher owner exists, so the back and secondary
     * actions then only log.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun render(
            routeSuffix: String = "",
            onLetsDoItClick: (String) -> Unit = { },
            viewModel: TroubleshootViewModel = viewModel()) {
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        LaunchedEffect(true) {
            CMAAnalytics.logScreen("ts_healthcheck_start")
        }

        DisposableEffect(lifecycleOwner) {
            viewModel.updateTroubleshootScreen(TroubleshootViewModel.TroubleshootScreenType.TROUBLESHOOT_RUN_HEALTH_CHECK)

            onDispose {
                CMAAnalytics.logEvent("ts_healthcheck_start", "OnDispose")
                viewModel.onStop(lifecycleOwner)
            }
        }


        val secondaryBtn = stringResource(viewModel.troubleshootScreenState.actionText1)
        val header = stringResource(viewModel.troubleshootScreenState.header)

        // The primary route appends a slash and routeSuffix, so suffix "abc" yields the
        // health-check route followed by "/abc".
        TroubleShootTemplate(
            title = header,
            subtitle = "",
            showTopAction = true,
            onTopActionClick = { CMAAnalytics.logAction("ts_healthcheck_start", "onClick-CancelAction");onLetsDoItClick(cancelRoute()) },
            onBackClick = { CMAAnalytics.logAction("ts_healthcheck_start", "onClick-BackAction"); backPressedDispatcher?.onBackPressed() },
            primaryButtonText = secondaryBtn,
            onPrimaryClick = { CMAAnalytics.logAction("ts_healthcheck_start", "onClick-lets do it"); onLetsDoItClick(NavRoute.TroubleShootToWifiHealthCheckScreen.route + "/$routeSuffix") },
            secondaryButtonText = "",
            onSecondaryClick = { CMAAnalytics.logAction("ts_healthcheck_start", "onClick-secondaryBtnAction"); backPressedDispatcher?.onBackPressed() },
            showBack = true,
        )
    }
}
