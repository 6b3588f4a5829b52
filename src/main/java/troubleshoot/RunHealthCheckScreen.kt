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

/**
 * The dispatcher lives on the object, so every render of this screen shares it; each composition
 * overwrites it, and the click lambdas read whichever value was stored last.
 */
object RunHealthCheckScreen {
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun render(
            routeSuffix: String = "",
            onLetsDoItClick: (String) -> Unit = { },
            viewModel: TroubleshootViewModel = viewModel()) {
        // Null when no dispatcher owner is provided; the back and second-button clicks then do
        // nothing.
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // A constant key runs this once each time the screen enters composition, not on every
        // recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("ts_healthcheck_start")
        }

        // Keyed on the lifecycle owner. If the owner changes, onDispose runs with the old owner
        // before showScreen runs again.
        DisposableEffect(lifecycleOwner) {
            viewModel.showScreen(TroubleshootViewModel.TroubleshootScreenType.TROUBLESHOOT_RUN_HEALTH_CHECK)

            onDispose {
                CMAAnalytics.logEvent("ts_healthcheck_start", "OnDispose")
                viewModel.onLifecycleDispose(lifecycleOwner)
            }
        }


        // Effects run after composition, so the first frame reads whatever state the view model
        // held before showScreen.
        val secondaryBtn = stringResource(viewModel.troubleshootScreenState.actionText1)
        val header = stringResource(viewModel.troubleshootScreenState.header)

        // Cancel goes to cancelRoute(), while prev and the second button pop the back stack. A
        // routeSuffix of "abc" yields the health-check route plus "/abc"; an empty suffix leaves a
        // trailing "/".
        troubleShootTemplateContent(
            origWifiButtonEnabled = false,
            origWifiButtonStatusStr = "",
            header = header,
            content = "",
            isOutage = false,
            isOutageFix = false,
            isCheckOutage = false,
            showBackButton = true,
            backButtonClick = { CMAAnalytics.logAction("ts_healthcheck_start", "onClick-CancelAction");onLetsDoItClick(cancelRoute()) },
            hideNextbutton = true,
            prevbuttonClick = { CMAAnalytics.logAction("ts_healthcheck_start", "onClick-BackAction"); backPressedDispatcher?.onBackPressed() },
            nextButtonText = secondaryBtn,
            nextButtonClick = { CMAAnalytics.logAction("ts_healthcheck_start", "onClick-lets do it"); onLetsDoItClick(NavRoute.TroubleShootToWifiHealthCheckScreen.route + "/$routeSuffix") },
            nextButtonText2 = "",
            hideNextButton2 = false,
            nextButton2Click = { CMAAnalytics.logAction("ts_healthcheck_start", "onClick-secondaryBtnAction"); backPressedDispatcher?.onBackPressed() },
        )
    }
}
