/*
 * Composable entry point for the confirmation screen shown when troubleshooting is cancelled. When
 * it enters composition, it logs the screen view and asks CancelScreenViewModel to fill its state
 * for screenName. It then renders CancelScreen with that state's text. The primary action
 * navigates to the state's route and clears the shared troubleshooting data. The other action
 * hands off to the system back dispatcher. On dispose, it logs an event and removes the view model
 * as an observer of the lifecycle owner.
 */
package app.restart

import android.content.Context
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import app.ui.components.CancelScreen
import com.zentano.cma.core.util.CMAAnalytics

object TroubleshootCancelScreen {

    @Composable
    fun Render(
        screenName: String,
        navigateTo: (String) -> Unit = ::ignore,
        viewModel: CancelScreenViewModel = hiltViewModel(),
        sharedViewModel: TroubleShootSharedViewModel,
    ) {
        val lifecycleOwner = LocalLifecycleOwner.current
        val context = LocalContext.current
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // The key is constant, so the screen is logged once each time this enters composition, not
        // on every recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("ts_cancel_troubleshooting")
        }

        // updates the screen state and unregisters the observer on dispose
        DisposableEffect(lifecycleOwner) {
            // Keyed on lifecycleOwner, so the state update and the dispose cleanup run again if
            // the owner changes.
            registerDisposable(viewModel, screenName, context, lifecycleOwner, this)
        }

        // The first frame shows the default state's text, because the effect runs after
        // composition. The update then replaces the state, which triggers a recomposition with the
        // real text.
        CancelScreen(
            title = viewModel.cancelScreenState.contentText,
            primaryCallback = { onCancelClick(navigateTo, viewModel, sharedViewModel) }
        ) {
            onBackClick(onBackPressedDispatcher)
        }
    }

    /**
     * Default for navigateTo. Without a real callback, the cancel action only clears the shared
     * data and logs.
     */
    private fun ignore(ignore: String) {
        // no-op
    }

    private fun registerDisposable(
        viewModel: CancelScreenViewModel,
        screenName: String,
        context: Context,
        lifecycleOwner: LifecycleOwner,
        disposableEffectScope: DisposableEffectScope
    ) : DisposableEffectResult {
        viewModel.updateCancelScreenByScreen(screenName, context)
        return (disposableEffectScope.onDispose {
            CMAAnalytics.logEvent("cancel_screen", "OnDispose")
            lifecycleOwner.lifecycle.removeObserver(viewModel)
        })
    }

    private fun onCancelClick(
        navigateTo: (String) -> Unit,
        viewModel: CancelScreenViewModel,
        sharedViewModel: TroubleShootSharedViewModel,
    ) {
        // Uses the route chosen by updateCancelScreenByScreen for this screenName.
        navigateTo(viewModel.cancelScreenState.navigateTo)
        sharedViewModel.clearTroubleShoot()
        CMAAnalytics.logAction("cancel_screen", "onclick-Are you sure you want to cancel troubleshooting?")
    }

    private fun onBackClick(dispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction("cancel_screen", "onclick-Yes")
        // The dispatcher is null when no owner is provided in the composition. In that case the
        // click only logs.
        dispatcher?.onBackPressed()
    }
}
