/*
 * Shows the gateway unplug-and-replug instructions and logs the screen once on entry. The title
 * and description are filled with the account type label derived from the current context and
 * handed to OptimumTemplateOne. The OK action navigates to the manual restart route with the
 * GO_TO_YOUR_SCREEN screen type. The close action triggers the activity's back press, which is
 * skipped when no dispatcher owner is present.
 */
package troubleshoot.wifi.screens

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.navigation.NavRoute
import app.restart2.getAccountTypeLabel
import app.restart2.ScreenType
import app.ui.template.OptimumTemplateOne
import com.zentano.cma.core.util.CMAAnalytics
import functions.StringCallback

@Composable
fun GatewayManualRestartScreen(
    onNavigate: StringCallback = {},
) {
    // The constant key makes the log call run once per entry into composition, not on each
    // recomposition.
    LaunchedEffect(true) {
        CMAAnalytics.logScreen("ts_manually_restart_wifi_details")
    }

    // Get the OnBackPressedDispatcher from LocalOnBackPressedDispatcherOwner
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val context = LocalContext.current;
    val title=   stringResource(id = R.string.unplug_and_plugin_gateway_titleText, getAccountTypeLabel(context))
    val description=  stringResource(R.string.description_unplug_and_plugin_gateway_text, getAccountTypeLabel(context))
    val primaryButtonText= stringResource(R.string.myAccount_ok)

    OptimumTemplateOne(R.drawable.img_optimum_gateway,
        title, subtitle = description,
        optionalSubtitle1 = primaryButtonText, primaryAction = {
            onNavigate("${NavRoute.RestartDevicesToManualRestartScreen.route}/${ScreenType.GO_TO_YOUR_SCREEN}/OPTAPP_TSINTCONN1")
        }, closeAction = {
            onBackPressedDispatcher?.onBackPressed()
        })
}
