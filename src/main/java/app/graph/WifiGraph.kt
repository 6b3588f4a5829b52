package app.graph

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.cache.networkpoint.NetworkPointScreen
import app.extenders.WifiHomeScreen
import app.mywifi.components.ConnectedDevicesSheet
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.wifi.editwifi.EditWifiScreen
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.collectAsState
import app.extenders.ExtenderViewModel

/** The troubleshoot state shared by the Wi-Fi screens and the troubleshoot flows they open: one per activity. */
@Composable
private fun activityShared(): TroubleShootSharedViewModel =
    viewModel(viewModelStoreOwner = LocalActivity.current as ComponentActivity)

private fun NavGraphBuilder.composables(
    routes: List<String>,
    content: @Composable (NavBackStackEntry) -> Unit,
) = routes.forEach { route -> composable(route) { content(it) } }

private fun NavBackStackEntry.arg(name: String): String = arguments?.getString(name).orEmpty()

/**
 * Wi-Fi home and view my network, network points, connected devices and device details, edit Wi-Fi, more Wi-Fi
 * options, household profiles and the speed test (issue 7).
 */
fun NavGraphBuilder.wifiGraph(nav: NavHostController, navigate: (String) -> Unit) {
    val saveData: (String, String, Boolean) -> Unit = { key, data, _ ->
        nav.currentBackStackEntry?.savedStateHandle?.set(key, data)
    }

    // Wi-Fi home / view my network, from home, the more-options menu and the ends of the troubleshoot flows.
    composables(
        listOf(
            NavRoute.HomeToWifiHomeScreen, NavRoute.ToWifiHomeScreen, NavRoute.ViewNetworkScreen,
            NavRoute.XtendSuccessScreenToViewMyNetworkScreen, NavRoute.TroubleshootIssueScreenToWifiHomeScreen,
            NavRoute.TroubleshootFixProblemScreenToWifiHomeScreen, NavRoute.WeakSignalDevicesScreenToWifiHomeScreen,
            NavRoute.EquipmentHealthCheckScreenToWifiHomeScreen, NavRoute.HealthCheckSuccessScreenToWifiHomeScreen,
            NavRoute.DeviceConnectionQualityScreenToWifiHomeScreen, NavRoute.TroubleshootOnboardingScreenToWifiHomeScreen,
            NavRoute.MaybeLaterScreenToWifiHomeScreen, NavRoute.EditDeviceErrorScreenToViewNetworkScreen,
        ).map { it.route } + "${NavRoute.WifiHomeRoute.route}/{returnScreen}/{flag}"
    ) {
        WifiHomeScreen.Render(onNavigateTo = navigate, sharedViewModel = activityShared(), setSaveState = saveData)
    }

    // A gateway's or extender's details, by MAC.
    composables(
        listOf(NavRoute.ViewMyNetworkToNetworkPointScreen, NavRoute.RestartDevicesToNetworkPointDetail)
            .map { "${it.route}/{mac}" }
    ) {
        NetworkPointScreen.Render(mac = it.arg("mac"), onNavigate = navigate)
    }

    // All devices on the network, grouped as the Wi-Fi home lists them.
    composable(NavRoute.WifiHomeToConnectedDevices.route) {
        val viewModel: ExtenderViewModel = hiltViewModel()
        val devices = viewModel.devices.collectAsState()
        val lifecycleOwner = LocalLifecycleOwner.current
        DisposableEffect(lifecycleOwner) {
            lifecycleOwner.lifecycle.addObserver(viewModel)
            onDispose { lifecycleOwner.lifecycle.removeObserver(viewModel) }
        }
        ConnectedDevicesSheet(deviceList = devices.value, onNavigate = navigate, onClick = {})
    }

    // Edit the Wi-Fi name and password.
    composable(NavRoute.WifiHomeToEditWifiScreen.route) {
        EditWifiScreen(navigateHome = navigate)
    }
}
