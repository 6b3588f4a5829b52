/*
 * Presents the health-check interruption screen and logs it once on entry. Its title, description
 * and three labels are loaded from string resources and laid out with OptimumTemplateOne under a
 * 35 dp image value. Here only primaryAction navigates, to the Wi-Fi health check route with a
 * fixed suffix. closeAction pops back through the dispatcher, and the runAgain and close strings
 * are passed only as display text.
 */
package troubleshoot.wifi.screens

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute
import app.ui.template.OptimumTemplateOne
import com.zentano.cma.core.util.CMAAnalytics
import functions.StringCallback

@Composable
fun HealthCheckStartScreen(
    onNavigate: StringCallback ={},
) {

    LaunchedEffect(true) {
        CMAAnalytics.logScreen("ts_healthcheck_interrupt")
    }

    // Get the OnBackPressedDispatcher from LocalOnBackPressedDispatcherOwner
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher;


    val title =  stringResource(id = R.string.assur_screen_title)
    // Passed positionally as the template's third argument; despite the name it is a Dp size, not
    // a layout weight.
    val supportImageWeight =  35.dp
    val description = stringResource(id = R.string.ts_healthcheck_interrupt)
    val okText =   stringResource(id = R.string.assur_WifiHealthApp_checkM2)
    val runAgain =  stringResource(id = R.string.healthcheck_interrupt_runagain)
    val close =  stringResource(id = R.string.healthcheck_interrupt_close)

    OptimumTemplateOne(R.drawable.img_assurance,
        title, supportImageWeight, description,
        primaryLabel = okText,
        subtitle2 = runAgain,
        optionalSubtitle1 =close, primaryAction = {
            onNavigate("${NavRoute.TroubleShootToWifiHealthCheckScreen.route}/OPTAPP_TSINT")
        },
        closeAction = {
            onBackPressedDispatcher?.onBackPressed()
        }
    )
}
