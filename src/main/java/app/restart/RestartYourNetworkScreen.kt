/*
 * Shows the restart-my-network details screen through a shared template and logs the screen view
 * once on entering composition. The primary action passes a manage-router-settings route to
 * openRouterSettings, which does nothing by default, and closing goes through the activity's back
 * dispatcher.
 */
package app.restart

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import app.navigation.NavRoute
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.template.OptimumTemplateOne

@Composable
fun RestartYourNetworkScreen(
    openRouterSettings: (String) -> Unit = { _ -> }
) {
    LaunchedEffect(key1 = true) {

        CMAAnalytics.logScreen("ts_restart_my_network_details")
    }
    // The dispatcher owner may be absent, in which case the close action does nothing.
    val dispatcherOwner = LocalOnBackPressedDispatcherOwner.current
    val backDispatcher = dispatcherOwner?.onBackPressedDispatcher
    OptimumTemplateOne(
        iconResId = R.drawable.ic_laptop_headset,
        title = stringResource(id = R.string.RESTART_MY_NETWORK_TITLE),
        subtitle = stringResource(id = R.string.ROUTER_RESTART_MSG),
        optionalSubtitle1 = stringResource(id = R.string.MANAGE_YOUR_ROUTER),
        primaryAction = {
            openRouterSettings(NavRoute.GoToRestartDevicesScreen.route + "/manage_router_settings/OPTAPP_TSROUTER")
        },
        closeAction = { backDispatcher?.onBackPressed() }
    )

}
