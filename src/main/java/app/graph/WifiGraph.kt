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
import app.devicedetail.ChangeOwnerScreen
import app.devicedetail2.DeviceDetailScreen
import app.home.ui.EditNetworkPointScreen
import editdevice.EditDeviceDetailScreen
import app.household.AddPersonCancelScreen
import app.household.deleteprofile.DeleteMyHouseHoldScreen
import app.profile.AutoPauseInternetScreen
import app.profile.BrataVioSuccess
import app.profile.SetPauseSchedulesScreen
import app.restart.ManageRouterSettings
import app.wifi.moreoptions.MoreWifiOptions
import app.wifi.moreoptions.SpeedTestStartScreen
import feature.mywifi.tipsheets.HelpMeOptimizeWifiTipSheet
import feature.mywifi.tipsheets.LearnMoreAboutInternetSpeedTipSheet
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

/** The path arguments of an add-profile step: the profile, its avatar and where the flow was started from. */
private const val PROFILE_ARGS = "{profileId}/{profileName}/{avatarId}/{source}"

/**
 * An add-profile argument: this step's own, or, for the steps that are navigated to without arguments, the one
 * the nearest earlier step on the back stack was given.
 */
private fun profileArg(nav: NavHostController, entry: NavBackStackEntry, name: String): String =
    entry.arguments?.getString(name)
        ?: nav.currentBackStack.value.lastOrNull { it.arguments?.getString(name) != null }?.arguments?.getString(name)
        ?: ""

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

    // A device's details: from the device lists (its MAC, whether it is assigned, the list it was opened from and
    // whether it is a Stream device), and back to it from the troubleshoot and owner screens (the MAC the nearest
    // earlier details were opened with).
    composable("${NavRoute.ViewMyNetworkToDeviceDetailScreen.route}/{mac}/{isDeviceAssigned}/{navRoute}/{isStream}") {
        DeviceDetailScreen.Render(
            mac = it.arg("mac"), isDeviceAssigned = it.arg("isDeviceAssigned").toBoolean(), navRoute = it.arg("navRoute"),
            onNavigate = navigate, onBack = { nav.popBackStack() }, onClose = { nav.popBackStack() },
        )
    }
    composables(listOf(NavRoute.ToDeviceDetailScreen, NavRoute.ChangeOwnerToDeviceDetailsScreen).map { it.route }) {
        DeviceDetailScreen.Render(
            mac = profileArg(nav, it, "mac"), navRoute = profileArg(nav, it, "navRoute"),
            onNavigate = navigate, onBack = { nav.popBackStack() }, onClose = { nav.popBackStack() },
        )
    }
    // Change a device's owner, rename it and pick its type, rename a network point (gateway, extender, Stream).
    composable("${NavRoute.DeviceDetailToChangeOwnerScreen.route}/{mac}") {
        ChangeOwnerScreen.Render(deviceId = it.arg("mac"), viewModel = hiltViewModel(), onBack = navigate)
    }
    composable("${NavRoute.DeviceDetailToEditDeviceDetail.route}/{deviceId}/{source}") {
        EditDeviceDetailScreen.Render(deviceId = it.arg("deviceId"), navigate = navigate, source = it.arg("source"))
    }
    composables(
        listOf(NavRoute.NetworkPointScreenToEditNetworkPoint, NavRoute.StreamDetailsScreenToEditNetworkPointScreen)
            .map { "${it.route}/{mac}" }
    ) {
        EditNetworkPointScreen.Render(deviceType = it.arg("mac"), onBack = navigate)
    }

    // Edit the Wi-Fi name and password.
    composable(NavRoute.WifiHomeToEditWifiScreen.route) {
        EditWifiScreen(navigateHome = navigate)
    }

    // More Wi-Fi options and the router settings menu (its pages open in a custom tab).
    composables(listOf(NavRoute.MoreWifiOptions, NavRoute.MoreOptions, NavRoute.SpeedTestToMoreOptionsScreen,
        NavRoute.SpeedTestScreenToMoreOptionsScreen, NavRoute.MaybeLaterScreenToMoreWifiOptions,
        NavRoute.HelpMeOptimizeScreenToMoreWifiOptions).map { it.route }) {
        MoreWifiOptions.Render(onNavigate = navigate)
    }
    composable(NavRoute.MoreWifiOptionsToManageRouterSettings.route) {
        ManageRouterSettings.Render(onNavigate = navigate, troubleShootSharedViewModel = activityShared())
    }

    // Speed test: its start page and the tip sheets.
    composable(NavRoute.SpeedTestStartScreen.route) { SpeedTestStartScreen(onNavigate = navigate) }
    composable(NavRoute.MaybeLaterScreenToInternetSpeedTipSheet.route) {
        LearnMoreAboutInternetSpeedTipSheet.Render(onNavigate = navigate, isMaybeLater = true)
    }
    composable(NavRoute.SpeedFactors.route) { LearnMoreAboutInternetSpeedTipSheet.Render(onNavigate = navigate) }
    composable(NavRoute.InternetSpeedTipSheetToOptimizeWifiTipSheet.route) {
        HelpMeOptimizeWifiTipSheet.Render(onAccept = navigate)
    }

    // Household profiles: cancel adding a person, the auto-pause and pause-schedule steps, the finished profile,
    // deleting a profile.
    composable(NavRoute.AddPersonNameToCancelAddName.route) { AddPersonCancelScreen.Render(onNavigate = navigate) }
    composable("${NavRoute.AddProfileDevicesToAutoPauseInternetScreen.route}/$PROFILE_ARGS") {
        AutoPauseInternetScreen.Render(
            profileName = it.arg("profileName"), avatarId = it.arg("avatarId"), onNavigate = navigate,
        )
    }
    composable(NavRoute.AutoPauseInternetToSetPauseSchedulesScreen.route) {
        SetPauseSchedulesScreen.Render(
            title = profileArg(nav, it, "profileName"), avatarId = profileArg(nav, it, "avatarId"), onSelected = navigate,
        )
    }
    composables(listOf(NavRoute.BrataVioToSuccess.route, "${NavRoute.BrataVioToSuccess.route}/$PROFILE_ARGS")) {
        BrataVioSuccess.Render(
            text = profileArg(nav, it, "profileName"),
            iconRes = profileArg(nav, it, "avatarId").toIntOrNull() ?: 0,
            secondary = profileArg(nav, it, "source"),
            onEvent = navigate,
        )
    }
    composable("${NavRoute.AccountHomeToDeleteMyHouseHoldScreen.route}/{profileId}/{profileName}") {
        DeleteMyHouseHoldScreen.Render(profileId = it.arg("profileId").toIntOrNull() ?: 0, profileName = it.arg("profileName"))
    }
}
