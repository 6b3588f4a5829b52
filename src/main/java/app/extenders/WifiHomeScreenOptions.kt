/*
 * Builds the Wi-Fi home screen section: a status card with an optional action button, a list of
 * option cards, an extender help item and a bottom spacer. showViewNetworkOptions picks the option
 * list from AppState.userDeviceType and the connection state using the private list builders
 * below. It then composes showNetworkStatusUi, the option cards and ExtenderItem in that order. A
 * tap on the status button goes through WifiOptionClickAction to onWifiStatusClicked. That
 * function records a troubleshooting subject in the shared view model, logs an analytics click and
 * navigates by a route string built from the status.
 */
package app.extenders

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.toJson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.core.util.navigationBarPadding
import com.zentano.cma.feature_mywifi.R
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType
import com.zentano.cma.feature_mywifi.data.model.view_network.ConnectedDevices
import com.zentano.cma.feature_mywifi.data.model.view_network.NetworkStatus
import com.zentano.cma.feature_mywifi.data.model.view_network.WifiHomeScreenOptionItem
import com.zentano.cma.feature_mywifi.data.model.view_network.getSize

import app.ui.components.ExtenderItem
import app.ui.components.WifiHomeScreenOptionCard
import app.ui.components.decorate

import app.navigation.Routes

import app.wifi.extender.ConnectionState as WifiStatus

import app.theme.ColorPalette
import app.theme.Typography
import app.restart2.ConnectionStatus as DeviceIssue
import app.restart2.DeviceInfo as TroubleshootDevice
import app.restart2.ScreenType as TroubleshootRoute

import app.restart.TroubleShootSharedViewModel as SharedViewModel


/**
 * Renders the status card from networkStatus: title, subtitle and, only when buttonText is
 * non-empty, a tappable pill. All other parameters are passed on to the click action, so the tap
 * can route by wifiStatus.
 */
@Composable
fun showNetworkStatusUi(
    wifiStatus: WifiStatus,
    networkStatus: NetworkStatus,
    onNavigateTo: (String) -> Unit,
    sharedViewModel: SharedViewModel,
    deviceModel: DeviceModel,
    setSaveState: (String, String, Boolean) -> Unit,
    outageCard: Card
) {

    // The outer padding leaves 40dp below the card, before the option list the caller places next.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 40.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        // The icon column is laid over the status card, which is pushed down by its top padding
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The 20dp top padding makes room for the icon column drawn later in the same Box, so
            // the icon overlaps the card's top edge instead of covering its text.
            Column(
                modifier = Modifier.padding(top = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The card body is centered horizontally, unlike the start-aligned outer columns,
                // so title, subtitle and button line up under the centered icon.
                Column(
                    modifier = Modifier
                        .border(1.dp, ColorPalette.outline, RoundedCornerShape(8.dp))
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(networkStatus.title, textAlign = TextAlign.Center, style = Typography.textStyle80)
                    Spacer(modifier = Modifier.height(5.dp))
                    Text(networkStatus.subtitle, textAlign = TextAlign.Center, style = Typography.textStyle79)

                    // An empty buttonText removes both the spacer and the button, so a status with
                    // no action has no tap target at all.
                    if (networkStatus.buttonText.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(16.dp))
                        Column(
                            modifier = Modifier
                                .border(1.dp, ColorPalette.outline, RoundedCornerShape(20.dp))
                                .padding(start = 20.dp, top = 6.dp, end = 20.dp, bottom = 6.dp)
                                .composed {
                                    // Remembered inside composed, so each button instance keeps
                                    // its own last-accepted click time across recompositions. The
                                    // starting value of 0 makes the first tap always pass the
                                    // one-second check.
                                    val timestampState = remember { mutableLongStateOf(0L) }
                                    // A dedicated interaction source, with indication set to null,
                                    // gives the button no ripple or press highlight.
                                    val interactionSource = remember { MutableInteractionSource() }
                                    // A new WifiOptionClickAction is built on each recomposition
                                    // with the current status and card. It shares the remembered
                                    // timestamp, so debouncing still holds across recompositions.
                                    clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        onClick = WifiOptionClickAction(timestampState = timestampState, onNavigateTo = onNavigateTo, wifiStatus = wifiStatus, sharedViewModel = sharedViewModel, deviceModel, setSaveState, outageCard)
                                    )
                                },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = networkStatus.buttonText,
                                style = Typography.textStyle59
                            )
                        }
                    }
                }
            }
            // Declared after the card column, so it draws on top of the card inside the Box.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // ContentScale.None draws the drawable at its own size, without scaling it to fit
                // the column.
                Image(
                    painter = painterResource(networkStatus.icon),
                    contentDescription = "image description",
                    contentScale = ContentScale.None
                )
            }
        }

    }

}



/**
 * Chooses the option list for the current device type and connection state. It then stacks the
 * status card, the option cards (when allowed), the extender help item and a bottom spacer.
 * userMac is not read in this body.
 */
@Composable
fun showViewNetworkOptions(
    userMac: String = "",
    deviceList: List<ConnectedDevices>,
    onNavigateTo: (String) -> Unit = { _ -> },
    networkStatus: NetworkStatus,
    wifiStatus: WifiStatus,
    sharedViewModel: SharedViewModel,
    deviceModel: DeviceModel,
    setSaveState: (String, String, Boolean) -> Unit,
    outageCard: Card,
    cmaExpensiveAlertThreshold: Double
) {
    // True only when wifiStatus is an Offline instance. This flag, rather than the status itself,
    // selects between the offline and online lists below.
    val isNetworkView: Boolean = wifiStatus is WifiStatus.Offline

    // Any device type other than AOR, BYOR and BYOM gets an empty list, so the option block
    // further down is skipped.
    val options = when(AppState.userDeviceType){
        UserDeviceType.AOR -> {                if(isNetworkView) {
            // Registers the modem as the troubleshooting subject while the list is being computed,
            // so it runs on every composition that reaches this branch. Missing model fields
            // become empty strings.
            sharedViewModel.addTroubleShootData(
                TroubleshootDevice(
                    deviceModel.cmaDisplayName ?: "",
                    deviceModel.cmaEquipmentType ?: "",
                    deviceModel.deviceMac ?: "",
                    DeviceIssue.ModemOffline
                )
            )
            // Offline AOR users get two entries: troubleshooting, and a connection-details card
            // that routes to offline troubleshooting.
            aorOfflineOptions()
        } else {
            // deviceList.getSize decides whether the connected-devices entry shows a count and
            // gets a route.
            val result = aorOptions(deviceList.getSize)
            // Removes only the speed-test entry when WiFiUtils says not to show it; for example,
            // the eight AOR entries become seven.
            if(WiFiUtils().notShowSpeedtest())
                result.filter {
                    it.title != R.string.run_speed_test
                }
            else
                result
        }
        }
        // BYOR has no modem-specific split; only the offline flag matters.
        UserDeviceType.BYOR -> {
            // Offline BYOR users get no options, so only the status card and the extender item
            // remain.
            if(isNetworkView) emptyList()
            else byorOptions(deviceList.getSize)
        }
        UserDeviceType.BYOM -> {
            // The speed-test list applies only when both modem checks hold. The offline call is
            // the same in both branches.
            if(WiFiUtils().isVantivaModem(deviceModel.shortDesc.orEmpty()) && WiFiUtils().isNotMultiGigSpeed(cmaExpensiveAlertThreshold)) {
                // byomOfflineOptions returns an empty list when the status equals OfflineOutage,
                // and a single troubleshooting entry otherwise.
                if(isNetworkView) byomOfflineOptions(wifiStatus == WifiStatus.OfflineOutage)
                else byomSpeedTestOptions()
            } else {
                if(isNetworkView) byomOfflineOptions(wifiStatus == WifiStatus.OfflineOutage)
                else byomOptions()
            }

        }
        else -> {
            emptyList()
        }

    }

    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .background(ColorPalette.onTertiary)
            .decorate(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Always composed, whatever the options or status, so the status card shows even when the
        // options are hidden.
        showNetworkStatusUi(
            wifiStatus = wifiStatus,
            networkStatus = networkStatus,
            onNavigateTo = onNavigateTo,
            sharedViewModel = sharedViewModel,
            deviceModel = deviceModel,
            setSaveState = setSaveState,
            outageCard = outageCard
        )
        // Both conditions must hold: a non-empty list and a status other than OfflineOutage or
        // Pending. For example, BYOM with Pending status builds a list but shows none of it.
        if (options.isNotEmpty() && shouldShowOptions(wifiStatus)) {
            Column(
                modifier = Modifier
                    .background(ColorPalette.onTertiary)
                    .decorate(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // index is passed as position, so the order in the list builders is the on-screen
                // order. Each card's onRestart clears the shared troubleshooting data.
                options.forEachIndexed { index, wifiOption ->
                    WifiHomeScreenOptionCard(
                        modifier = Modifier,
                        onNavigateTo = onNavigateTo,
                        viewNetworkOptionItem = wifiOption,
                        deviceCount = deviceList.getSize,
                        position = index,
                        onRestart = {
                            sharedViewModel.clearTroubleShoot()
                        }
                    )
                }
            }
        }

        // Shown for every device type and status, always after the options.
        ExtenderItem(
            onNavigate = onNavigateTo,
            title = R.string.home_screen_not_seeing_extender,
            desc = R.string.home_screen_find_out_why_not_see_extender_desc,
            analyticsTag = "OPTAPP_WIFIPAGE"
        )
        // The bottom spacer adds 150dp plus the navigation bar inset, so the last item is not left
        // under the navigation bar.
        Spacer(modifier = Modifier
            .height(150.dp + navigationBarPadding)
            .background(ColorPalette.onTertiary))
    }
}


/**
 * Handles a tap on the status button. For four status types it records what to troubleshoot, logs
 * a click event and navigates; any other status does nothing. In each case the shared data is set
 * before onNavigateTo is invoked.
 */
fun onWifiStatusClicked(
    onNavigateTo: (String) -> Unit,
    wifiStatus: WifiStatus,
    sharedViewModel: SharedViewModel,
    deviceModel: DeviceModel,
    setSaveState: (String, String, Boolean) -> Unit,
    outageCard: Card
)
{
    when (wifiStatus) {
        is WifiStatus.ExtenderWeak -> {
            // Null extender fields become empty strings, so TroubleshootDevice always receives
            // non-null text.
            sharedViewModel.addTroubleShootData(TroubleshootDevice( wifiStatus.deviceNames ?: "",  wifiStatus.deviceEquipType ?: "",  wifiStatus.deviceMac ?: "", DeviceIssue.ExtenderWeakSignal))
            CMAAnalytics.logClick("wifi_homepage_extender_weak_signal", "wifi_homepage_extender_weak_signal_fix_extender")
            // A count of exactly 1 picks the single-extender screen. Any other value, including 0,
            // takes the multi-extender path and flag.
            if (wifiStatus.count == 1) {
                // The flag is set to match the route chosen on the next line, so the shared view
                // model and the screen agree on single versus multiple.
                sharedViewModel.setExtenderMoreThanOne(false)
                // The route is built as base route, then screen type, then a fixed tag segment.
                // Both branches use the same tag and differ only in screen type.
                onNavigateTo.invoke(
                    "${Routes.ExtenderWeakTroubleshoot.route}/${TroubleshootRoute.TROUBLE_SHOOT_EXTENDER_WEAK}/OPTAPP_TSINTCONN1"
                )
            } else {
                sharedViewModel.setExtenderMoreThanOne(true)
                onNavigateTo.invoke(
                    "${Routes.ExtenderWeakTroubleshoot.route}/${TroubleshootRoute.TROUBLE_SHOOT_EXTENDERS_WEAK}/OPTAPP_TSINTCONN1"
                )
            }
        }
        is WifiStatus.ExtenderDown -> {
            // Same as the weak-signal case but with the ExtenderOffline issue. Here the analytics
            // event also differs by count.
            sharedViewModel.addTroubleShootData(TroubleshootDevice( wifiStatus.deviceNames ?: "",  wifiStatus.deviceEquipType ?: "",  wifiStatus.deviceMac ?: "", DeviceIssue.ExtenderOffline))

            if (wifiStatus.count == 1) {
                CMAAnalytics.logClick("wifi_homepage_extender_offline", "wifi_homepage_extender_offline_fix_extender")
                sharedViewModel.setExtenderMoreThanOne(false)
                // Unlike the weak case, the path carries the extender names and a plain string
                // suffix instead of a screen type.
                onNavigateTo.invoke(
                    "${Routes.ExtenderOfflineTroubleshoot.route}/${wifiStatus.deviceNames}/trouble_shoot_extender_down"
                )
            } else {
                CMAAnalytics.logClick("wifi_homepage_multiple_extenders_offline", "wifi_homepage_multiple_extenders_offline_fix_extenders")
                sharedViewModel.setExtenderMoreThanOne(true)
                onNavigateTo.invoke(
                    "${Routes.ExtenderOfflineTroubleshoot.route}/${wifiStatus.deviceNames}/trouble_shoot_extenders_down"
                )
            }
        }
        is WifiStatus.Offline -> {
            // The offline case uses the modem from deviceModel rather than fields on the status.
            sharedViewModel.addTroubleShootData(TroubleshootDevice( deviceModel.cmaDisplayName ?: "",  deviceModel.cmaEquipmentType ?: "",  deviceModel.deviceMac ?: "", DeviceIssue.ModemOffline))

            // Only the analytics event differs by ownership type; both branches go to the same
            // route.
            if (WiFiUtils().isBYOMorBYOR()) {
                CMAAnalytics.logClick("wifi_homepage_byor_and_byom_offline", "wifi_homepage_byom_optimum_modem_offline")
            } else {
                CMAAnalytics.logClick("wifi_homepage_offline", "wifi_homepage_offline_Lets_fix_it")
            }
            onNavigateTo.invoke(
                Routes.OfflineTroubleshoot.route
            )
        }
        is WifiStatus.OfflineOutage -> {
            CMAAnalytics.logClick("wifi_homepage_outage", "wifi_homepage_outage_more_info")
            // The outage card is stored as JSON under a fixed key before navigation. The route
            // carries nothing about the card, so this saved value is how the card is handed on
            // here.
            setSaveState("spot_light_card_data", outageCard.toJson(), true)
            // Unlike the other cases, no troubleshooting data is added to the shared view model.
            onNavigateTo.invoke(
                Routes.OutageInfo.route
            )
        }
        else -> {}
    }
}


/**
 * Hides the option list for OfflineOutage or Pending. For example, ExtenderWeak gives true and
 * Pending gives false.
 */
fun shouldShowOptions(wifiStatus: WifiStatus): Boolean =
    !(wifiStatus is WifiStatus.OfflineOutage || wifiStatus == WifiStatus.Pending)

/**
 * The BYOM online list has three entries in fixed order: troubleshoot, improve performance and
 * boost signal.
 */
private fun byomOptions(): List<WifiHomeScreenOptionItem> {
    return listOf(
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_troubleshoot_wifi_issues,
            subtitle = R.string.home_screen_go_through_troubleshooting_steps,
            showSubtitle = true,
            icon = R.drawable.option1_drawable,
            navRoute = Routes.TroubleshootWifi.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_improve_wifi_performance,
            subtitle = R.string.home_screen_get_suggestion_to_optimize_your_wifi,
            showSubtitle = true,
            icon = R.drawable.option2_drawable,
            navRoute = Routes.ImproveWifi.route
        ),

        WifiHomeScreenOptionItem(
            title = R.string.home_screen_help_boost_wifi_signal,
            subtitle = R.string.home_screen_view_details_about_support,
            showSubtitle = true,
            icon = R.drawable.helpboost_option_drawable,
            navRoute = Routes.BoostWifiSignal.route
        )
    )
}


/**
 * The same list as byomOptions with the speed test inserted third, making four entries. The caller
 * uses it when the modem and speed checks both pass.
 */
private fun byomSpeedTestOptions(): List<WifiHomeScreenOptionItem> {
    return listOf(
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_troubleshoot_wifi_issues,
            subtitle = R.string.home_screen_go_through_troubleshooting_steps,
            showSubtitle = true,
            icon = R.drawable.option1_drawable,
            navRoute = Routes.TroubleshootWifi.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_improve_wifi_performance,
            subtitle = R.string.home_screen_get_suggestion_to_optimize_your_wifi,
            showSubtitle = true,
            icon = R.drawable.option2_drawable,
            navRoute = Routes.ImproveWifi.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.run_speed_test,
            subtitle = R.string.wifi_home_screen_optical_run_speed_test_desc,
            showSubtitle = true,
            icon = R.drawable.optical_speedtest,
            navRoute = Routes.SpeedTest.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_help_boost_wifi_signal,
            subtitle = R.string.home_screen_view_details_about_support,
            showSubtitle = true,
            icon = R.drawable.helpboost_option_drawable,
            navRoute = Routes.BoostWifiSignal.route
        )
    )
}


/**
 * true returns an empty list; false returns only the troubleshooting entry.
 */
private fun byomOfflineOptions(isNetworkView: Boolean): List<WifiHomeScreenOptionItem> {
    if(isNetworkView) {
        return emptyList()
    } else {
        return listOf(
            WifiHomeScreenOptionItem(
                title = R.string.home_screen_troubleshoot_wifi_issues,
                subtitle = R.string.home_screen_go_through_troubleshooting_steps,
                showSubtitle = true,
                icon = R.drawable.option1_drawable,
                navRoute = Routes.TroubleshootWifi.route
            )
        )
    }
}

/**
 * Seven entries in fixed order. With zero devices, the connected-devices entry shows no count and
 * gets an empty route.
 */
private fun byorOptions(userExtendersSize: Int): List<WifiHomeScreenOptionItem> {

    return listOf(
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_connected_devices,
            showSubtitle = false,
            icon = R.drawable.connected_devices,
            showsDeviceCount = userExtendersSize > 0,
            navRoute = if(userExtendersSize > 0) Routes.ConnectedDevices.route else ""
        ),
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_troubleshoot_wifi_issues,
            subtitle = R.string.home_screen_go_through_troubleshooting_steps,
            showSubtitle = true,
            icon = R.drawable.option1_drawable,
            navRoute = Routes.TroubleshootWifi.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_improve_wifi_performance,
            subtitle = R.string.home_screen_get_suggestion_to_optimize_your_wifi,
            showSubtitle = true,
            icon = R.drawable.option2_drawable,
            navRoute = Routes.ImproveWifi.route
        ),

        WifiHomeScreenOptionItem(
            title = R.string.run_speed_test,
            subtitle = R.string.wifi_home_screen_optical_run_speed_test_desc,
            showSubtitle = true,
            icon = R.drawable.optical_speedtest,
            navRoute = Routes.SpeedTest.route
        ),

        WifiHomeScreenOptionItem(
            title = R.string.view_connection_details,
            subtitle = R.string.view_connection_details_desc,
            showSubtitle = true,
            icon = R.drawable.connection_details,
            navRoute = Routes.ConnectionDetails.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_help_boost_wifi_signal,
            subtitle = R.string.home_screen_view_details_about_support,
            showSubtitle = true,
            icon = R.drawable.helpboost_option_drawable,
            navRoute = Routes.BoostWifiSignal.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.de_registration_title,
            showSubtitle = false,
            icon = R.drawable.de_registration,
            navRoute = Routes.DeRegistration.route
        )
    )
}

/**
 * The BYOR list plus deleted devices at the end, for eight entries in total. The caller may then
 * remove the speed test.
 */
private fun aorOptions(userExtendersSize: Int): List<WifiHomeScreenOptionItem> {

    val list = listOf(
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_connected_devices,
            showSubtitle = false,
            icon = R.drawable.connected_devices,
            showsDeviceCount = userExtendersSize > 0,
            navRoute = if(userExtendersSize > 0) Routes.ConnectedDevices.route else ""
        ),
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_troubleshoot_wifi_issues,
            subtitle = R.string.home_screen_go_through_troubleshooting_steps,
            showSubtitle = true,
            icon = R.drawable.option1_drawable,
            navRoute = Routes.TroubleshootWifi.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_improve_wifi_performance,
            subtitle = R.string.home_screen_get_suggestion_to_optimize_your_wifi,
            showSubtitle = true,
            icon = R.drawable.option2_drawable,
            navRoute = Routes.ImproveWifi.route
        ),

        WifiHomeScreenOptionItem(
            title = R.string.run_speed_test,
            subtitle = R.string.wifi_home_screen_optical_run_speed_test_desc,
            showSubtitle = true,
            icon = R.drawable.optical_speedtest,
            navRoute = Routes.SpeedTest.route
        ),

        WifiHomeScreenOptionItem(
            title = R.string.view_connection_details,
            subtitle = R.string.view_connection_details_desc,
            showSubtitle = true,
            icon = R.drawable.connection_details,
            navRoute = Routes.ConnectionDetails.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_help_boost_wifi_signal,
            subtitle = R.string.home_screen_view_details_about_support,
            showSubtitle = true,
            icon = R.drawable.helpboost_option_drawable,
            navRoute = Routes.BoostWifiSignal.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.de_registration_title,
            showSubtitle = false,
            icon = R.drawable.de_registration,
            navRoute = Routes.DeRegistration.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.deleted_devices,
            showSubtitle = false,
            icon = R.drawable.deleted_icon,
            navRoute = Routes.DeletedDevices.route
        )
    )
    return list
}

/**
 * The offline AOR list. Its connection-details entry routes to offline troubleshooting rather than
 * to connection details.
 */
private fun aorOfflineOptions(): List<WifiHomeScreenOptionItem> {

    return listOf(
        WifiHomeScreenOptionItem(
            title = R.string.home_screen_troubleshoot_wifi_issues,
            subtitle = R.string.home_screen_go_through_troubleshooting_steps,
            showSubtitle = true,
            icon = R.drawable.option1_drawable,
            navRoute = Routes.TroubleshootWifi.route
        ),
        WifiHomeScreenOptionItem(
            title = R.string.view_connection_details,
            subtitle = R.string.view_connection_details_desc,
            showSubtitle = true,
            icon = R.drawable.connection_details,
            navRoute = Routes.OfflineTroubleshoot.route
        )
    )
}
