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
import app.devicedetail2.ConnectionStatusScreen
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.geometry.Offset
import app.bratavio.BrataVio
import app.bratavio.BrataVioViewModel
import app.household.HouseholdProfilesViewModel
import app.household.MyHouseHoldProfilesScreen
import app.profile.ProfilesScreen
import com.google.gson.Gson
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.ItemPosition
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import household.schedulepause.SchedulePause
import household.schedulepause.ManageMyCompletedScreen
import speedtest.SpeedTestCheckForOutage
import speedtest.SpeedTestOutageFound
import speedtest.SpeedTestScreen
import app.addperson.AddPersonName
import cylatra.MasterProfileAvatar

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
 * options, household profiles and the speed test.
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
        ).map { it.route } + listOf(NavRoute.WifiHomeRoute, NavRoute.ToWifiHomeScreen).map { "${it.route}/{returnScreen}/{flag}" }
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
    // A device's connection details, from "View connection details" under its status: they show the device the
    // details below them hold.
    composable("${NavRoute.ConnectionStatus.route}/{navRoute}/{isInternetOutage}") {
        val details = androidx.compose.runtime.remember { nav.previousBackStackEntry ?: it }
        ConnectionStatusScreen.Render(viewModel = hiltViewModel<app.devicedetail2.DeviceDetailViewModel>(details))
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
    composable(NavRoute.SpeedTestStartScreen.route) { SpeedTestStartScreen(onNavigate = navigate, speedTestViewModel = hiltViewModel()) }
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
    // "Not now" on the auto-pause offer skips the schedule: on to the finished profile.
    composables(listOf(NavRoute.BrataVioToSuccess.route, "${NavRoute.BrataVioToSuccess.route}/$PROFILE_ARGS", NavRoute.AutoPauseInternetNotNow.route)) {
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

    // Speed test: the outage check before it, the outage found page, the test and its retry, and where its
    // result buttons lead.
    composable(NavRoute.MoreWifiOptionsToSpeedTestCheckForOutage.route) {
        SpeedTestCheckForOutage(onValue = navigate, viewModel = hiltViewModel())
    }
    composable("${NavRoute.SpeedTestCheckForOutageToSpeedTestOutageFound.route}/{hasOutage}") {
        SpeedTestOutageFound(
            onNavigate = navigate, viewModel = hiltViewModel(), hasOutage = it.arg("hasOutage").toBoolean(),
            saveSpotLight = saveData,
        )
    }
    composables(listOf("${NavRoute.MoreWifiOptionsToSpeedTestScreen.route}/{isRestartFlow}/{source}", NavRoute.SpeedTestRetry.route)) {
        SpeedTestScreen.Render(
            source = it.arg("source"), isRestartFlow = it.arg("isRestartFlow").toBoolean(), onNavigate = navigate,
        )
    }
    composable(NavRoute.SpeedTestGreat.route) { MoreWifiOptions.Render(onNavigate = navigate) }
    composable(NavRoute.SpeedTestSkip.route) {
        LearnMoreAboutInternetSpeedTipSheet.Render(onNavigate = navigate, isMaybeLater = true)
    }

    // Household profiles: the list of profiles, a profile's pager (pause / resume), assigning devices to a
    // profile, the pause schedule.
    composables(
        listOf(
            NavRoute.AccountHomeToManageMyHouseHoldScreen, NavRoute.MasterProfileAvatarToManageMyHouseHoldScreen,
            NavRoute.BrataVioSuccessToMyHouseholdProfileScreen, NavRoute.BrataVioToHouseHold, NavRoute.ProfileCancelToHousehold,
        ).map { it.route } + "${NavRoute.AccountHomeToManageMyHouseHoldProfileScreen.route}/{listIndex}"
    ) {
        val viewModel: HouseholdProfilesViewModel = hiltViewModel()
        // A row's delete mark hands over the profile's name: the delete page is opened for that profile.
        MyHouseHoldProfilesScreen.render(viewModel = viewModel, onBackCLick = navigate, setSaveState = { key, value, open ->
            saveData(key, value, open)
            if (key == "delete" && open) {
                val pid = viewModel.profiles.value.firstOrNull { profile -> profile.profile == value }?.pid ?: 0
                navigate("${NavRoute.AccountHomeToDeleteMyHouseHoldScreen.route}/$pid/${encodeProfileName(value)}")
            }
        })
    }
    composables(
        listOf(NavRoute.HomeToProfileDetails, NavRoute.ManagedProfile).map { "${it.route}/{index}/$PROFILE_PAGE_ARGS" } +
            "${NavRoute.ProfileOverview.route}/$PROFILE_PAGE_ARGS" +
            listOf(
                NavRoute.HouseholdProfileDetails, NavRoute.BrataVioToProfiles, NavRoute.ProfileCancelToProfiles,
                NavRoute.EditDeviceErrorScreenToProfile,
            ).map { it.route }
    ) {
        ProfilesScreen.Render(
            initialPage = it.arguments?.getString("index")?.toIntOrNull() ?: AppState.profilePagerState,
            avatarId = it.arguments?.getString("avatarId")?.toIntOrNull() ?: 0,
            origin = it.arg("origin"),
            onNavigate = navigate,
            itemPosition = openedItemPosition(nav),
            itemPositionSaveState = saveData,
        )
    }
    composables(
        listOf(NavRoute.ProfilesToBrataVio, NavRoute.CylaTraToAddProfileDevices)
            .flatMap { listOf("${it.route}/{profileId}/{profileName}/{avatarId}", "${it.route}/$PROFILE_ARGS") }
    ) {
        val viewModel: BrataVioViewModel = hiltViewModel()
        val profileId = it.arg("profileId").toIntOrNull() ?: 0
        LaunchedEffect(profileId) {
            viewModel.initBrataVio(profileId)
            viewModel.refreshPauseStatus()
        }
        BrataVio.Render(
            viewModel = viewModel, profileId = profileId, profileName = it.arg("profileName"),
            avatarId = it.arg("avatarId").toIntOrNull() ?: 0, source = it.arguments?.getString("source") ?: "PROFILES",
            onNavigate = navigate,
        )
    }
    composable("${NavRoute.ProfileToSchedulePause.route}/{pid}") { SchedulePause(it.arg("pid").toIntOrNull() ?: 0) }
    // Adding a person to the household (or renaming one): the name, then the avatar, then assigning devices
    // (CylaTraToAddProfileDevices, above). The path: the profile (0 for a new one), its name, its avatar, whether it is
    // the master profile, and where the flow started from.
    composables(
        listOf(
            NavRoute.HomeToAddPersonName, NavRoute.HouseholdProfileToAddPersonName, NavRoute.ProfilesToAddPersonName,
            NavRoute.BrataVioSuccessToAddPersonNameScreen,
        ).map { "${it.route}/{profileId}/{profileName}/{avatarId}/{masterBit}/{source}" } +
            NavRoute.BrataVioSuccessToAddPersonNameScreen.route
    ) {
        AddPersonName.Render(
            profileId = it.arg("profileId").toIntOrNull() ?: 0, avatarId = it.arg("avatarId").toIntOrNull() ?: 0,
            source = it.arg("source").ifEmpty { "MANAGE_MY_HOUSEHOLD" }, viewModel = hiltViewModel(), onNavigate = navigate,
        )
    }
    composable("${NavRoute.AddPersonNameToCylaTra.route}/$PROFILE_ARGS") {
        MasterProfileAvatar.Render(
            name = it.arg("profileName"), viewModel = hiltViewModel(), onNavigate = navigate,
            pid = it.arg("profileId").toIntOrNull() ?: 0, avatarId = it.arg("avatarId").toIntOrNull() ?: 0,
            source = it.arg("source"),
        )
    }
    // The first-use master profile is done: its avatar and name, then on to the household list.
    composable("${NavRoute.MasterProfileAvatarCompletedScreen.route}/{index}/{name}") {
        ManageMyCompletedScreen.Render(index = it.arg("index").toIntOrNull() ?: 0, onNavigate = navigate, text = it.arg("name"))
    }
}

/** The path arguments of a profile's page in the profile pager: the profile, its avatar and where it was opened from. */
private const val PROFILE_PAGE_ARGS = "{pid}/{profileName}/{avatarId}/{masterBit}/{origin}"

/** Where the tapped profile sat on the previous screen ("item_position", an ItemPosition as JSON), or zero. */
private fun openedItemPosition(nav: NavHostController): Offset {
    val json = nav.previousBackStackEntry?.savedStateHandle?.get<String>("item_position") ?: return Offset.Zero
    return runCatching { Gson().fromJson(json, ItemPosition::class.java) }.getOrNull()?.let { Offset(it.x, it.y) } ?: Offset.Zero
}
