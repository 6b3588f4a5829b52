/*
 * Shows the no-outage-found troubleshoot result through TroubleShootTemplate, with image, title
 * and button text read from the troubleshoot view model's screen state. On entering composition it
 * switches that view model to the no-outage screen type, and on leaving it logs an event and calls
 * the view model's onStop. Title and button text stay empty for the first 1500 ms, then appear;
 * both the button and system back send the caller to the wifi home route.
 */
package troubleshoot

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay
import app.navigation.NavRoute
import timber.log.Timber

object TroubleshootNoOutageFoundScreen {

    /**
     * Disposal result returned to the DisposableEffect; it keeps the view model and lifecycle
     * owner captured at creation so dispose passes that same owner to onStop.
     */
    class NoOutageDisposable(
        private val viewModel: TroubleshootViewModel,
        private val lifecycleOwner: LifecycleOwner
    ) : DisposableEffectResult {
        override fun dispose() {
            CMAAnalytics.logEvent(
                "ts_outage_not_found",
                "onDispose"
            )
            viewModel.onStop(lifecycleOwner)
        }
    }

    @Composable
    fun render(
        onClose: (String) -> Unit = {},
        troubleshootViewModel: TroubleshootViewModel = hiltViewModel()
    ) {
        val snapshotOwner = LocalLifecycleOwner.current
        val showAnimation = remember {
            mutableStateOf(false)
        }
        // Keyed on the lifecycle owner, so a new owner disposes the old effect, logging and
        // calling onStop, before the screen type is set again.
        DisposableEffect(snapshotOwner) {
            createDisposableEffect(troubleshootViewModel, snapshotOwner, this)
        }

        // Runs once per entry into composition; after the delay the flag flips and recomposition
        // fills in the text, so the Lottie image shows alone first.
        LaunchedEffect(Unit) {
            delay(1500)
            showAnimation.value = true
        }

        LaunchedEffect(true) {
            Timber.tag("GALog").i("ON_START, SCREEN_TS_OUTAGE_NOT_FOUND")
            CMAAnalytics.logScreen("ts_outage_not_found")
        }
        TroubleShootTemplate(
            lottieRes = troubleshootViewModel.troubleshootScreenState.dynamicImage,
            title = if (showAnimation.value) stringResource(
                troubleshootViewModel.troubleshootScreenState.header
            ) else "",
            primaryButtonText = if (showAnimation.value) stringResource(
                troubleshootViewModel.troubleshootScreenState.actionText1
            ) else "",
            useLottie = true,
            onPrimaryClick = { onLetsDoItClicked(onClose) },
            showTopAction = false,
            showBack = false,
        )

        // Intercepts system back so it takes the same route as the primary button, under a
        // different analytics label.
        BackHandler(enabled = true, onBack = {
            onBackClicked(onClose)
        })
    }

    private fun createDisposableEffect(
        troubleshootViewModel: TroubleshootViewModel,
        snapshotOwner: LifecycleOwner,
        disposableEffectScope: DisposableEffectScope
    ): DisposableEffectResult {
        troubleshootViewModel.updateTroubleshootScreen(
            TroubleshootViewModel.TroubleshootScreenType.TROUBLESHOOT_NO_OUTAGE_FOUND
        )
        return NoOutageDisposable(troubleshootViewModel, snapshotOwner)
    }

    private fun onLetsDoItClicked(
        onClose: (String) -> Unit
    ) {
        CMAAnalytics.logAction(
            "ts_outage_not_found",
            "onclick-Lets do it"
        )
        onClose(NavRoute.ToWifiHomeScreen.route)
    }

    private fun onBackClicked(
        onClose: (String) -> Unit
    ) {
        CMAAnalytics.logAction(
            "ts_outage_not_found",
            "onclick-BackHandler"
        )
        onClose(NavRoute.ToWifiHomeScreen.route)
    }
}
