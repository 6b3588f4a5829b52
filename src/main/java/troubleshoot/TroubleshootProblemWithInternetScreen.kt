package troubleshoot

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.Typography
import app.ui.DeviceScreens
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.StandardText
import app.ui.components.smallBorderedButton
import com.zentano.cma.R
import com.zentano.cma.core.util.CMAAnalytics

/**
 * The internet troubleshooting problem pick ("ts_select_internet_issue"). Its options follow the routes that leave
 * it (TroubleShootProblemWithInternetScreenTo...); the TV problem pick beside it (app/elbetia/TroubleshootTvScreen)
 * logs its "different problem" under this screen's name. Reached where troubleshooting goes on after the outage
 * check (NavRoute.InternetTroubleShootScreen).
 */
object TroubleshootProblemWithInternetScreen {
    private const val SCREEN_NAME = "ts_select_internet_issue"

    @Composable
    fun Render(onNavigate: (String) -> Unit = {}) {
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        LaunchedEffect(true) { CMAAnalytics.logScreen(SCREEN_NAME) }

        BaseContainer {
            Column(modifier = Modifier.fillMaxSize().padding(AppDimens.spacing)) {
                StandardText(
                    text = stringResource(R.string.home_screen_troubleshoot_wifi_issues),
                    textAlign = TextAlign.Center,
                    style = Typography.textStyle29,
                )
                listOf(
                    R.string.troubleshoot_i_connected_to_wifi_with_no_loading to
                        NavRoute.TroubleShootProblemWithInternetScreenToTroubleShootNoLoadingScreen.route,
                    R.string.troubleshoot_internet_slow_screen_heading to
                        NavRoute.TroubleShootProblemWithInternetScreenToTroubleShootRunHealthCheckScreen.route,
                    R.string.troubleshoot_problem_with_device to
                        NavRoute.TroubleShootOnlySlowOneDeviceScreenToTroubleShootProblemWithDeviceScreen.route,
                    R.string.different_problem_lbl_one to
                        NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route + "/${DeviceScreens.TROUBLE_SHOOT_SCREEN}",
                ).forEach { (text, route) ->
                    val label = stringResource(text)
                    Spacer(modifier = Modifier.height(AppDimens.spacing))
                    smallBorderedButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = label,
                        onClick = {
                            CMAAnalytics.logAction(SCREEN_NAME, "onclick-$label")
                            onNavigate(route)
                        },
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                CloseButton(onClick = { backDispatcher?.onBackPressed() })
            }
        }
    }
}
