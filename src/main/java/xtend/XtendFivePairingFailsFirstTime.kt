/*
 * Renders the screen shown when an extender pairing attempt fails the first time, offering a
 * retry, a cancel and back navigation. On entry it asks the view model to refresh for this screen
 * type, then reads the header and primary button text from the view model's screen state. Each
 * button press logs an analytics action, then either passes a route string to the caller's
 * callback or triggers the system back dispatcher. Leaving composition logs a dispose event and
 * calls the view model's onStop.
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
import com.zentano.cma.core.util.CMAAnalytics
import functions.Callback
import functions.StringCallback

object XtendFivePairingFailsFirstTime {
    @Composable
    fun Render(addedSatellite : String = "",
               onLetsDoItClick: StringCallback = {  },
               viewModel: ExtendViewModel =  viewModel()
    ) {

        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // Keyed on the lifecycle owner, so if it changes, onDispose runs first and then the
        // refresh runs again.
        DisposableEffect(lifecycleOwner) {
            viewModel.refreshXtendScreen(ExtendViewModel.XtendScreenType.XTEND_FIVE_PAIRING_FAILS_FIRST_TIME)

            onDispose {
                CMAAnalytics.logEvent("extender5_pairing_fail_first_time", "OnDispose")
                viewModel.onStop(lifecycleOwner)

            }
        }

        // The constant key makes this run once when the screen enters composition, not on each
        // recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("extender5_pairing_fail_first_time")
        }

        val bodyText = stringResource(id = viewModel.screenState.header)
        val primaryButtonText = stringResource(id = viewModel.screenState.actionText1)
        val secondaryButtonText = stringResource(id = R.string.cancel)
        val description = listOf(stringResource(id = R.string.try_xtendfive_pairing_again), stringResource(
            id = R.string.if_your_xtend5_paring_is_fails_again))

        // Cancel also navigates through onLetsDoItClick; only the route it passes differs.
        val cancelCallback: Callback = {
            CMAAnalytics.logAction("extender5_pairing_fail_first_time", "onclick-Cancel")
            onLetsDoItClick.invoke(NavRoute.UnableToSeeCorrectLightPatternFirstToCancelXtendScreen.route)
        }
        // With no dispatcher owner, a back click only logs.
        val backActionCallback: Callback = {
            CMAAnalytics.logAction("extender5_pairing_fail_first_time", "onclick-BackAction")
            backDispatcher?.onBackPressed()
        }
        val letsDoItCallback: Callback = {
            CMAAnalytics.logAction("extender5_pairing_fail_first_time", "onclick-let's do it")
            // The route carries the added satellite as its path argument
            onLetsDoItClick.invoke(NavRoute.XtendFivePairingFailsFirstScreenToPlugInYourXtendScreen.route + "/" +addedSatellite)
        }
        // The second action button serves as the cancel control, so the separate cancel control is
        // hidden.
        XtendTemplate(
            header =bodyText,
            actionText1 = primaryButtonText,
            showAction1 = true,
            actionText2 = secondaryButtonText,
            bulletList = description,
            isLoading = false,
            onBackClick = backActionCallback,
            onAction1Click = letsDoItCallback,
            onAction2Click = cancelCallback,
            showTopImage = false,
            showAction2 = true,
            showCancel = false,
        )

    }
}
