/*
 * Renders the prompt asking the user to manually restart one or several extenders, choosing
 * singular or plural wording from screenKey. The shared view model supplies the device key that
 * selects the icon. The title, description and button labels come from string resources and are
 * handed to OptimumTemplateTwo. OK goes to the manual restart route, No goes to the contact
 * support route, and the cross pops back through the activity's back dispatcher.
 */
package troubleshoot.wifi.screens

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.getExtenderIcon
import app.restart2.ScreenType
import app.ui.template.OptimumTemplateTwo
import com.zentano.cma.core.util.CMAAnalytics
import functions.StringCallback

@Composable
fun ExtenderManualRestartScreen(
    onNavigate: StringCallback = {},
    extenderName: String = "",
    screenKey: String = "",
    sharedViewModel: TroubleShootSharedViewModel,
) {

    // Only this exact key selects the single-extender title and route; any other value, including
    // the empty default, falls through to the plural wording and the trouble_shoot_extenders_down
    // route.
    val isExtenderDown=screenKey == "trouble_shoot_extender_down"
    // Keyed on a constant, so the screen is logged once each time it enters composition rather
    // than on every recomposition.
    LaunchedEffect(true) {
        if(isExtenderDown) CMAAnalytics.logScreen("lets_get_your_extender_back_online") else CMAAnalytics.logScreen("lets_get_your_extenders_back_online")
    }

    // Get the OnBackPressedDispatcher from LocalOnBackPressedDispatcherOwner
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    with(sharedViewModel){
        // A null troubleShootData yields an empty key, so getExtenderIcon is still called and an
        // icon is always passed to the template.
        val mDeviceKey=troubleShootData?.deviceKey ?: ""
        val screenIcon =getExtenderIcon(mDeviceKey)
        val title=if (isExtenderDown) stringResource(R.string.unplug_and_plugin_extenderName_titleText, extenderName) else stringResource(
            R.string.manually_restart_title_text)
        // The literal "15" fills the string's format placeholder.
        val description= stringResource(R.string.manually_restart_ext_text,"15")

        val primaryButtonText= stringResource(R.string.myAccount_ok)
        val secondaryButtonText=stringResource(R.string.troubleShootScreen_no)

        OptimumTemplateTwo(
            imgResid = screenIcon,
            showGreetingMessage = false,
            title =  title,
            subtitle = description,
            bottomButtonText =  primaryButtonText,
            borderButtonText = secondaryButtonText,
            onBottomClick = {
                if (isExtenderDown){
                    onNavigate("${NavRoute.RestartDevicesToManualRestartScreen.route}/${ScreenType.GO_TO_YOUR_SCREEN}/OPTAPP_TSINTCONN1")
                }else{
                    onNavigate("${NavRoute.RestartDevicesToManualRestartScreen.route}/trouble_shoot_extenders_down/OPTAPP_TSINTCONN1")
                }
            },
            onBorderClick = {
                onNavigate("${NavRoute.RestartDevicesToContactSupportGlobalScreen.route}/extender_return_screen/OPTAPP_TSINTCONN1")
            },
            showCross = true,
            onCrossClick = {
                onBackPressedDispatcher?.onBackPressed()
            }
        )
    }
}
