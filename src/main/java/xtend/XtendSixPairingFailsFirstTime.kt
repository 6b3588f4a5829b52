/*
 * Renders the Compose screen for a first failed extender pairing by handing fixed strings and
 * click handlers to XtendTemplate. Each analytics call picks its event name from
 * viewModel.is6EDevice. The screen view is logged once on entry. On leaving composition, a dispose
 * event is logged and viewModel.onPause receives the current lifecycle owner. Cancel and the
 * action button navigate through onNavigateToScreen, and back goes through the activity's back
 * dispatcher.
 */
package xtend

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.navigation.NavRoute
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_myaccount.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import functions.StringCallback

object XtendSixPairingFailsFirstTime {
    @Composable
    fun Render(
        route: String = "",
        onNavigateToScreen: StringCallback = {  },
        viewModel: ExtendViewModel = viewModel()
    ) {
        val dispatcherOwner = LocalOnBackPressedDispatcherOwner.current
        // The dispatcher owner may be null, in which case the back click only logs and performs no
        // back navigation.
        val backPressedDispatcher = dispatcherOwner?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // Keyed on lifecycleOwner, so a new owner disposes the old effect first, logging and
        // pausing against the previous owner before restarting.
        DisposableEffect(lifecycleOwner) {
            onDispose {
                CMAAnalytics.logEvent(if (viewModel.is6EDevice) "extender6e_pairing_fail_first_time" else "extender6_pairing_fail_first_time" , "OnDispose")
                viewModel.onPause(lifecycleOwner)
            }
        }

        // The constant key means this runs once per entry into composition, not on each
        // recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(if (viewModel.is6EDevice) "extender6e_pairing_fail_first_time" else "extender6_pairing_fail_first_time")
        }

        val title = stringResource(R.string.xtend_found_something_else_title)
        val desc = stringResource(R.string.xtend_6_pairing_fail_first_time_desc)
        // This list is passed as the template's bulletList in this order.
        val items = listOf(
            stringResource(R.string.xtend_6_install_xtend_plug_box_desc),
            stringResource(R.string.xtend_install_xditional_guidelines)
        )
        val checkboxTest = stringResource(id = R.string.xtend_maybe_set_back_checkbox)

        // Action 1 appends "/" plus route to the destination, so a route of "abc" yields the base
        // route followed by "/abc", and the default empty route leaves a trailing slash.
        XtendTemplate(
            onCancelClick = {
                CMAAnalytics.logAction(
                    if (viewModel.is6EDevice) "extender6e_pairing_fail_first_time" else "extender6_pairing_fail_first_time",
                    "onclick-Cancel"
                )
                onNavigateToScreen(NavRoute.InstallXtendScreenToCancelXtendScreen.route)
            },
            showCancel = true,
            showBack = true,
            onBackClick = {
                CMAAnalytics.logAction(
                    if (viewModel.is6EDevice) "extender6e_pairing_fail_first_time" else "extender6_pairing_fail_first_time",
                    "onclick-BackAction"
                )
                backPressedDispatcher?.onBackPressed()
            },
            header = title,
            checkboxText = checkboxTest,
            bulletList = items,
            onAction1Click = {
                CMAAnalytics.logAction(
                    if (viewModel.is6EDevice) "extender6e_pairing_fail_first_time" else "extender6_pairing_fail_first_time",
                    "onclick-I’m at a new spot"
                )
                onNavigateToScreen(NavRoute.XtendPairFailScreenToProactivePlacementScreen.route + "/" + route)
            },
            showAction1 = true,
            contentText = desc,
            actionText1 = stringResource(R.string.find_new_spot),
        )

    }
}
