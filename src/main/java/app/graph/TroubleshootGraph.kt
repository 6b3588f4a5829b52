package app.graph

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.elbetia.TroubleshootStreamRemoteScreen
import app.elbetia.TroubleshootTvScreen
import app.extenders.WifiHomeScreen
import app.navigation.NavRoute
import app.restart.ContactSupportScreen
import app.restart.ManualRestartScreen
import app.restart.RestartDevicesScreen
import app.restart.RestartYourNetworkScreen
import app.restart.TroubleShootSharedViewModel
import app.restart.TroubleshootCancelScreen
import app.talvelia.TSVideoStreamOne
import app.talvelia.TSVideoStreamTwo
import app.talvelia.VideoStreamFailScreen
import app.ui.DeviceScreens
import app.wifi.moreoptions.TroubleShootXtendScreen
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.feature_myaccount.presentation.xtend.WaitForPairingToCompleteScreen
import feature.streamdetails.ui.LookingForOptimumStreamScreen
import feature.streamdetails.ui.OpenYourStreamBoxScreen
import feature.streamdetails.ui.StreamDetailsScreen
import feature.streamdetails.ui.StreamTVLandingScreen
import troubleshoot.DifficultiesScreen
import troubleshoot.OutageCheckScreen
import troubleshoot.OutageMoreInfoScreen
import troubleshoot.RunHealthCheckScreen
import troubleshoot.TroubleshootChatWithAnAgentScreen
import troubleshoot.TroubleshootCheckDeadZoneScreen
import troubleshoot.TroubleshootConnectionQualityScreen
import troubleshoot.TroubleshootExtenderSuccessScreen
import troubleshoot.TroubleshootFixYourProblemScreen
import troubleshoot.TroubleshootHealthCheckSuccessScreen
import troubleshoot.TroubleshootNoLoadAnythingScreen
import troubleshoot.TroubleshootNoOutageFoundScreen
import troubleshoot.TroubleshootOutageFoundScreen
import troubleshoot.TroubleshootOutageScreen
import troubleshoot.TroubleshootProblemDeviceScreen
import troubleshoot.TroubleshootProblemWithInternetScreen
import troubleshoot.TroubleshootStartedScreen
import troubleshoot.TroubleshootStillProblemExistScreen
import troubleshoot.TroubleshootWeakSignalDevicesScreen
import troubleshoot.TroubleshootWifiHealthCheckScreen
import troubleshoot.TroubleshootWifiHealthCheckViewModel
import troubleshoot.UnPauseFailScreen
import troubleshoot.wifi.screens.ExtenderManualRestartScreen
import troubleshoot.wifi.screens.GatewayManualRestartScreen
import troubleshoot.wifi.screens.HealthCheckStartScreen
import tvhome.TvHomeScreen
import xtend.CheckLightsOnXtendScreen
import xtend.ExtendViewModel
import xtend.GatewayNotPairingScreen
import xtend.GoodSpotScreen
import xtend.GotoGatewayXtendScreen
import xtend.HaveYouFoundGoodSpotScreen
import xtend.IfYourHomeHasMoreFloorScreen
import xtend.NowLetsPairTheXtendScreen
import xtend.PhoneNotConnectedScreen
import xtend.PlaceItOffTheGroundScreen
import xtend.PlugInYourXtendScreen
import xtend.PressWPSButtonOnGateway
import xtend.PressWPSButtonOnTheExtender
import xtend.ProactivePlacementErrorScreen
import xtend.ProactivePlacementScreen
import xtend.RenameXtendScreen
import xtend.TakeOutXtendScreen
import xtend.UnableToSeeCorrectLightPatternFirstScreen
import xtend.WPSButtonOnTheXtendScreen
import xtend.XtendCancelScreen
import xtend.XtendDontNeedExtender
import xtend.XtendFivePairingFailsFirstTime
import xtend.XtendFiveUnableToSeeCorrectLightPatternFirst
import xtend.XtendHalfwayScreen
import xtend.XtendIsNowPairedScreen
import xtend.XtendSixPairingFailsFirstTime
import xtend.XtendStartedScreen
import xtend.XtendSuccessScreen
import xtend.YourSmartWiFiWorksBestScreen
import xtend.ContactSupportScreen as XtendContactSupportScreen

/** Key under which the outage screens hand the outage card on (Card.toJson: "/" written as "@"). */
private const val SPOT_LIGHT_CARD_DATA = "spot_light_card_data"

/** The troubleshoot state the restart, troubleshoot, Xtend and TV flows share: one per activity. */
@Composable
private fun sharedTroubleShoot(): TroubleShootSharedViewModel =
    viewModel(viewModelStoreOwner = LocalActivity.current as ComponentActivity)

/** The Xtend install state, kept across the ~30 install steps: one per activity. */
@Composable
private fun sharedExtend(): ExtendViewModel = hiltViewModel(LocalActivity.current as ComponentActivity)

/** The Wi-Fi health check results, read by the dead-zone, connection-quality and result screens: one per activity. */
@Composable
private fun sharedHealthCheck(): TroubleshootWifiHealthCheckViewModel =
    hiltViewModel(LocalActivity.current as ComponentActivity)

/**
 * Registers each route with every path-argument count its callers use: the bare route, then "route/{a}",
 * "route/{a}/{b}" and so on, one per name in [args]. A missing argument reads as "".
 */
private fun NavGraphBuilder.routes(
    routes: List<NavRoute>,
    vararg args: String,
    bare: Boolean = true,
    content: @Composable (NavBackStackEntry) -> Unit,
) = routes.forEach { route ->
    val counts = if (bare) 0..args.size else 1..args.size
    counts.forEach { n ->
        val template = listOf(route.route) + args.take(n).map { "{$it}" }
        composable(template.joinToString("/")) { content(it) }
    }
}

private fun NavBackStackEntry.arg(name: String): String = arguments?.getString(name).orEmpty()

/**
 * Restart of the gateway and extenders, manual restart, the internet troubleshooting flow (problem pick,
 * outage check, outcomes, contact support, cancel), the Wi-Fi health check, the Xtend extender install,
 * TV home, the Stream box install and the Stream remote troubleshooting.
 */
fun NavGraphBuilder.troubleshootGraph(nav: NavHostController, navigate: (String) -> Unit) {
    val saveData: (String, String, Boolean) -> Unit = { key, data, _ ->
        nav.currentBackStackEntry?.savedStateHandle?.set(key, data)
    }
    val savedCard: () -> String? = {
        nav.previousBackStackEntry?.savedStateHandle?.get<String>(SPOT_LIGHT_CARD_DATA)
    }

    // Remote restart with status polling, manual restart, contact support and cancel.
    routes(listOf(NavRoute.GoToRestartDevicesScreen), "screenName", "equipmentName", bare = false) {
        RestartDevicesScreen.Render(
            screenName = it.arg("screenName"),
            onNavigate = navigate,
            sharedViewModel = sharedTroubleShoot(),
            equipmentName = it.arg("equipmentName"),
        )
    }
    routes(listOf(NavRoute.RestartDevicesToManualRestartScreen), "screenType", "pathSuffix", bare = false) {
        ManualRestartScreen.Render(
            screenName = it.arg("screenType"),
            onNavigate = navigate,
            sharedViewModel = sharedTroubleShoot(),
            pathSuffix = it.arg("pathSuffix"),
            extendViewModel = sharedExtend(),
        )
    }
    routes(listOf(NavRoute.ToTroubleshootCancelScreen, NavRoute.ManualRestartExitScreen), "screenName", bare = false) {
        TroubleshootCancelScreen.Render(screenName = it.arg("screenName"), navigateTo = navigate, sharedViewModel = sharedTroubleShoot())
    }
    routes(
        listOf(
            NavRoute.RestartDevicesToContactSupportGlobalScreen, NavRoute.TroubleShootFlowToContactSupportGlobalScreen,
            NavRoute.InstallExtenderToContactSupportScreenGlobal, NavRoute.LookingServiceStreamScreenToContactSupportScreenGlobal,
            NavRoute.HealthCheckSuccessToContactSupportScreen, NavRoute.Troubleshoot,
        ),
        "screenName", "chatTag",
    ) {
        ContactSupportScreen.render(
            screenName = it.arg("screenName"),
            onLink = navigate,
            viewModel = hiltViewModel(),
            sharedViewModel = sharedTroubleShoot(),
            chatTag = it.arg("chatTag"),
        )
    }
    composable(NavRoute.GatewayManualRestartScreen.route) { GatewayManualRestartScreen(onNavigate = navigate) }
    routes(listOf(NavRoute.ExtenderManualRestartScreen), "extenderName", "screenKey", bare = false) {
        ExtenderManualRestartScreen(
            onNavigate = navigate,
            extenderName = it.arg("extenderName"),
            screenKey = it.arg("screenKey"),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    composable(NavRoute.RestartYourNetworkScreen.route) { RestartYourNetworkScreen(openRouterSettings = navigate) }
    // Contact support's "Next" back to the Wi-Fi detail (ContactSupportViewModel, a Partial status): Wi-Fi home.
    composable(NavRoute.ToWifiDetailScreen.route) {
        WifiHomeScreen.Render(onNavigateTo = navigate, sharedViewModel = sharedTroubleShoot(), setSaveState = saveData)
    }

    // Internet troubleshooting: start, outage check and its outcomes, problem pick, fixes.
    routes(listOf(NavRoute.WifiHomeToTroubleShootScreen, NavRoute.TroubleshootStartScreen)) {
        TroubleshootStartedScreen.Render(onNavigate = navigate)
    }
    // The problem pick: where troubleshooting goes on after the outage check ("Continue anyway", "I still want
    // to troubleshoot") and where contact support's "Next" leads back to.
    routes(listOf(NavRoute.InternetTroubleShootScreen, NavRoute.BackToInternetTroubleShootScreen)) {
        TroubleshootProblemWithInternetScreen.Render(onNavigate = navigate)
    }
    routes(listOf(NavRoute.TroubleShootHomeScreenToTroubleShootOutageScreen, NavRoute.TroubleShootOutageScreen)) {
        TroubleshootOutageScreen.renderScreen(onText = navigate, onEntry = saveData)
    }
    composable(NavRoute.TroubleShootOutageScreenToOutageCheckScreen.route) {
        OutageCheckScreen(
            onBack = navigate,
            onKeyValue = saveData,
            card = savedCard()?.let { json -> Gson().fromJson(json.replace("@", "/"), Card::class.java) } ?: Card(),
        )
    }
    routes(listOf(NavRoute.TroubleShootScreenToTroubleShootNoOutageFoundScreen, NavRoute.BackToNoOutageScreen)) {
        TroubleshootNoOutageFoundScreen.render(onClose = navigate)
    }
    composable(NavRoute.TroubleShootOutageScreenToTroubleShootOutageFoundScreen.route) {
        TroubleshootOutageFoundScreen.Render(onNavigate = navigate, onSaveCard = saveData)
    }
    composable(NavRoute.TroubleShootOutageScreenToTroubleShootDifficultiesScreen.route) {
        DifficultiesScreen.render(onLetsDoItClick = navigate, viewModel = hiltViewModel())
    }
    routes(listOf(NavRoute.OutageSpotlightCardToOutageInfoScreen, NavRoute.ToOutageMoreInfoScreen)) {
        OutageMoreInfoScreen(onBack = navigate, outageMoreInfo = savedCard().orEmpty())
    }
    composable(NavRoute.TroubleShootProblemWithInternetScreenToTroubleShootNoLoadingScreen.route) {
        TroubleshootNoLoadAnythingScreen.Render(onTextChange = navigate, viewModel = hiltViewModel())
    }
    routes(
        listOf(
            NavRoute.TroubleShootProblemWithInternetScreenToTroubleShootRunHealthCheckScreen,
            NavRoute.TroubleShootSlowOnMostDeviceScreenToTroubleShootRunHealthCheckScreen,
        ),
        "routeSuffix",
    ) { RunHealthCheckScreen.render(routeSuffix = it.arg("routeSuffix"), onLetsDoItClick = navigate, viewModel = hiltViewModel()) }
    routes(listOf(NavRoute.TroubleShootOnlySlowOneDeviceScreenToTroubleShootProblemWithDeviceScreen), "source") {
        TroubleshootProblemDeviceScreen.Render(source = it.arg("source"), navigateToScreen = navigate)
    }
    routes(
        listOf(NavRoute.ToTroubleshootLetsDoItScreen, NavRoute.TroubleShootDeviceProblemScreenToTroubleShootFixYourProblemScreen),
        "source", "chatFlow",
    ) {
        TroubleshootFixYourProblemScreen.Render(
            onNavigate = navigate,
            source = it.arg("source").ifEmpty { "VIEW_NETWORK" },
            chatFlow = it.arg("chatFlow").toBoolean(),
        )
    }
    routes(
        listOf(NavRoute.TroubleshootFlowStillProblemScreen, NavRoute.TroubleShootFixYourProblemScreenTroubleShootStillExistProblemScreen),
        "source",
    ) { entry ->
        val source = entry.arg("source")
        if (source.isEmpty()) TroubleshootStillProblemExistScreen.render(onClick = navigate)
        else TroubleshootStillProblemExistScreen.render(onClick = navigate, contactType = source)
    }
    routes(listOf(NavRoute.TroubleshootFlowToChatWithAnAgentScreen), "source") {
        TroubleshootChatWithAnAgentScreen(source = it.arg("source"), onNavigate = navigate)
    }
    composable(NavRoute.PauseDevicesToTroubleshootUnpauseFailScreen.route) { UnPauseFailScreen.render(onClick = navigate) }
    // ToLocationScreen: an extender still not right after its restart is moved again (TroubleshootExtenderSuccessScreen).
    routes(listOf(NavRoute.TroubleshootScreenExtender, NavRoute.ToLocationScreen), "routeArgument") {
        TroubleShootXtendScreen.Render(
            routeArgument = it.arg("routeArgument"),
            onNavigate = navigate,
            extendViewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    composable(NavRoute.WaitForPairingToCompleteScreenToTroubleshootExtenderSuccessScreen.route) {
        // Reached only when the re-paired extender is back online (ExtendViewModel.startTroubleshooting).
        TroubleshootExtenderSuccessScreen.Render(
            extenderStatus = "ONLINE",
            screenName = DeviceScreens.TROUBLE_SHOOT_EXTENDER_OFFLINE.name,
            onNavigate = navigate,
            sharedViewModel = sharedTroubleShoot(),
        )
    }

    // Wi-Fi health check: equipment, dead zones, connection quality and the results.
    composable(NavRoute.HealthCheckStartScreen.route) { HealthCheckStartScreen(onNavigate = navigate) }
    routes(listOf(NavRoute.TroubleShootToWifiHealthCheckScreen), "chatIntent") {
        TroubleshootWifiHealthCheckScreen.Render(
            chatIntent = it.arg("chatIntent"),
            onNavigate = navigate,
            sharedViewModel = sharedTroubleShoot(),
            viewModel = sharedHealthCheck(),
        )
    }
    routes(listOf(NavRoute.WifiHealthCheckScreenToCheckDeadZoneScreen), "routeParam") {
        TroubleshootCheckDeadZoneScreen.Render(
            routeParam = it.arg("routeParam"),
            onNavigateNextScreen = navigate,
            viewModel = sharedHealthCheck(),
        )
    }
    routes(
        listOf(
            NavRoute.TroubleshootDeadZoneResultScreen, NavRoute.TroubleshootDeadZoneResultByomScreen,
            NavRoute.CheckDeadZoneScreenToDeviceConnectionQualityScreen, NavRoute.DeviceConnectionQualityErrorRoute,
        ),
        "params",
    ) { TroubleshootConnectionQualityScreen.render(params = it.arg("params"), onFix = navigate, viewModel = sharedHealthCheck()) }
    routes(
        listOf(NavRoute.DeviceConnectionQualityScreenToResultScreen, NavRoute.DeviceConnectionQualityScreenToHealthCheckSuccess),
        "extenderName",
    ) {
        TroubleshootHealthCheckSuccessScreen.Render(
            extenderName = it.arg("extenderName"),
            onNavigate = navigate,
            viewModel = sharedHealthCheck(),
        )
    }
    routes(listOf(NavRoute.DeviceConnectionQualityScreenToWeakSignalDevicesScreen, NavRoute.ToWeakSignalScreen)) {
        TroubleshootWeakSignalDevicesScreen.Render(onNavigate = navigate, viewModel = sharedHealthCheck())
    }

    // Xtend extender install: unboxing, placement, lights, WPS pairing, naming, cancel and help.
    routes(
        listOf(
            NavRoute.HomeScreenToInstallExtendScreen, NavRoute.AccountHomeToInstallXtendScreen,
            NavRoute.DontNeedXtenderToInstallXtendScreen, NavRoute.ContactSupportScreenToXtendStartedScreen,
        ),
    ) { XtendStartedScreen.Render(onNavigate = navigate, viewModel = sharedExtend(), sharedViewModel = sharedTroubleShoot()) }
    composable(NavRoute.InstallXtendScreenToTakeOutXtendScreen.route) {
        TakeOutXtendScreen.Render(onNavigate = navigate, viewModel = sharedExtend())
    }
    composable(NavRoute.TakeOutExtendToXtendGoodSpot.route) { GoodSpotScreen.render(onNavigate = navigate, viewModel = sharedExtend()) }
    composable(NavRoute.XtendGoodSpotToXtendHalfwayScreen.route) {
        XtendHalfwayScreen.Render(onNavigate = navigate, viewModel = sharedExtend())
    }
    routes(
        listOf(NavRoute.XtendHalfwayScreenToYourSmartWifiBest, NavRoute.HaveYouFoundGoodSpotToScreenYourSmartWifiBestScreen),
        "subPath",
    ) {
        YourSmartWiFiWorksBestScreen.Render(
            subPath = it.arg("subPath"),
            navigate = navigate,
            viewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    routes(
        listOf(
            NavRoute.XtendHalfwayScreenToProactiveGoodSpot, NavRoute.PlaceItOffTheGroundScreenToProactiveGoodSpot,
            NavRoute.PhoneNotConnectedToHomeWiFiNetworkToXtendProactivePlacement,
            NavRoute.XtendPairFailScreenToProactivePlacementScreen,
        ),
        "toScreenName",
    ) { ProactivePlacementScreen.render(toScreenName = it.arg("toScreenName"), navigateTo = navigate, viewModel = hiltViewModel()) }
    composable(NavRoute.XtendHalfwayScreenToPhoneNotConnectedToHomeWifiNetwork.route) {
        PhoneNotConnectedScreen.Render(onNavigate = navigate, viewModel = sharedExtend())
    }
    routes(listOf(NavRoute.YourSmartWifiBestScreenToIfYourHomeHasMoreFloorScreen), "suffix") {
        IfYourHomeHasMoreFloorScreen.Render(
            suffix = it.arg("suffix"),
            onNavigate = navigate,
            viewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    routes(listOf(NavRoute.IfYourHomeHasMoreFloorToPlaceItOffTheGroundScreen), "route") {
        PlaceItOffTheGroundScreen.Render(
            route = it.arg("route"),
            onNavigate = navigate,
            viewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    routes(listOf(NavRoute.PlaceItOffTheGroundScreenToHaveYouFoundGoodSpotScreen), "routeSuffix") {
        HaveYouFoundGoodSpotScreen.Render(
            routeSuffix = it.arg("routeSuffix"),
            onNavigate = navigate,
            pressWpsViewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    routes(
        listOf(
            NavRoute.HaveYouFoundGoodSpotScreenToPlugInYourXtendScreen, NavRoute.XtendProactivePlacementToPlugInYourXtendScreen,
            NavRoute.XtendFivePairingFailsFirstScreenToPlugInYourXtendScreen,
            NavRoute.UnableToSeeCorrectLightPatternFirstToInstallScreen,
        ),
        "macAddress",
    ) {
        PlugInYourXtendScreen.Render(
            macAddress = it.arg("macAddress"),
            onNavigate = navigate,
            extendViewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    routes(
        listOf(
            NavRoute.PlugInYourXtendToCheckLightsOnXtendScreen, NavRoute.XtendFiveUnableToSeeLightToLetsDoItScreen,
            NavRoute.XtendFiveUnableToSeeCorrectLightPatternFirstToCheckLightsOnXtendScreen,
            NavRoute.UnableToSeeCorrectLightPatternFirstToCheckLightsOnXtendScreen,
        ),
        "navGraphRoute",
    ) {
        CheckLightsOnXtendScreen.Render(
            navGraphRoute = it.arg("navGraphRoute"),
            navController = navigate,
            viewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    routes(listOf(NavRoute.CheckLightsOnXtendScreenToNowLetsPairTheXtendScreen), "path") {
        NowLetsPairTheXtendScreen.Render(
            path = it.arg("path"),
            onNavigate = navigate,
            viewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    routes(
        listOf(NavRoute.CheckLightsOnXtendScreenToWifi5Screen, NavRoute.CheckLightsOnXtendScreenToXtendFiveUnableToSeeCorrectLightPatternFirst),
        "route",
    ) {
        XtendFiveUnableToSeeCorrectLightPatternFirst.Render(
            route = it.arg("route"),
            onNavigate = navigate,
            viewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    routes(
        listOf(NavRoute.CheckLightsOnXtendScreenToWifi6Screen, NavRoute.CheckLightsOnXtendScreenToUnableToSeeCorrectLightPatternFirst),
        "macAddress",
    ) {
        UnableToSeeCorrectLightPatternFirstScreen.Render(
            macAddress = it.arg("macAddress"),
            onNavigate = navigate,
            extendViewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    routes(listOf(NavRoute.NowLetsPairTheXtendScreenToWpsXtendScreen), "mac") {
        WPSButtonOnTheXtendScreen.Render(
            mac = it.arg("mac"),
            onNavigate = navigate,
            viewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    routes(listOf(NavRoute.NowLetsPairTheXtendScreenToGotoGatewayXtendScreen), "gatewayId") {
        GotoGatewayXtendScreen.Render(gatewayId = it.arg("gatewayId"), onNavigate = navigate, viewModel = sharedExtend())
    }
    routes(
        listOf(
            NavRoute.GotoGatewayXtendScreenToPressWpsButtonOnGateway,
            NavRoute.GatewayIsNotInPairingModeScreenToPressWpsButtonOnGateway, NavRoute.PressWpsButtonOnGateway,
        ),
        "routeSuffix",
    ) { PressWPSButtonOnGateway.Render(routeSuffix = it.arg("routeSuffix"), onNavigate = navigate, extendViewModel = sharedExtend()) }
    routes(listOf(NavRoute.PressWpsButtonOnGatewayToWpsButtonOnExtenderScreen), "navPath") {
        PressWPSButtonOnTheExtender.Render(navPath = it.arg("navPath"), onNavigateTo = navigate, viewModel = sharedExtend())
    }
    routes(
        listOf(
            NavRoute.WpsXtendScreenToWaitForParingToCompleteScreen,
            NavRoute.PressWpsButtonOnExtenderScreenToWaitForParingToCompleteScreen, NavRoute.PressWpsButtonOnExtenderScreenToNext,
        ),
        "chatIntent",
    ) {
        WaitForPairingToCompleteScreen.Render(
            chatIntent = it.arg("chatIntent"),
            onNavigate = navigate,
            extendViewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }
    routes(listOf(NavRoute.WaitForPairingToCompleteScreenToXtendIsNowPairedScreen), "mac") {
        XtendIsNowPairedScreen.Render(mac = it.arg("mac"), onNavigate = navigate, viewModel = sharedExtend())
    }
    routes(listOf(NavRoute.WaitForPairingToCompleteScreenToXtendFivePairingFailsFirstTime), "addedSatellite") {
        XtendFivePairingFailsFirstTime.Render(
            addedSatellite = it.arg("addedSatellite"),
            onLetsDoItClick = navigate,
            viewModel = sharedExtend(),
        )
    }
    routes(listOf(NavRoute.WaitForPairingToCompleteScreenToXtendSixPairingFailsFirstTime), "route") {
        XtendSixPairingFailsFirstTime.Render(route = it.arg("route"), onNavigateToScreen = navigate, viewModel = sharedExtend())
    }
    routes(listOf(NavRoute.WaitForPairingToCompleteScreenToGatewayIsNotInPairingMode), "gatewayAddress") {
        GatewayNotPairingScreen.render(gatewayAddress = it.arg("gatewayAddress"), onNavigate = navigate, viewModel = sharedExtend())
    }
    routes(listOf(NavRoute.XtendIsNowPairedScreenToXtendSuccessScreen, NavRoute.RenameXtendScreenToXtendSuccessScreen), "route") {
        XtendSuccessScreen.Render(onNavigate = navigate, route = it.arg("route"), viewModel = sharedExtend())
    }
    composable(NavRoute.XtendIsNowPairedScreenToRenameXtendScreen.route) {
        RenameXtendScreen.Render(onDone = navigate, viewModel = sharedExtend())
    }
    routes(listOf(NavRoute.ProactivePlacementApiFailsToProactivePlacementErrorScreen), "suffix") {
        ProactivePlacementErrorScreen.Render(suffix = it.arg("suffix"), onNavigate = navigate)
    }
    composable(NavRoute.ProactiveStillCantFindToDontNeedXtender.route) {
        XtendDontNeedExtender.Render(onBackEvent = navigate, pressWpsViewModel = sharedExtend())
    }
    routes(
        listOf(
            NavRoute.UnableToSeeCorrectLightPatternFirstToCancelXtendScreen, NavRoute.InstallXtendScreenToCancelXtendScreen,
            NavRoute.NowLetsPairTheXtendScreenToCancelXtendScreen, NavRoute.PlugInYourXtendScreenToCancelXtendScreen,
            NavRoute.PressWpsButtonOnGatewayToCancelXtendScreen, NavRoute.CheckLightsOnXtendScreenToCancelXtendScreen,
            NavRoute.IfYourHomeHasMoreFloorScreenToCancelXtendScreen, NavRoute.PlaceItOffTheGroundScreenToCancelXtendScreen,
            NavRoute.PhoneNotConnectedToHomeWifiNetworkScreenToCancelXtendScreen, NavRoute.GotoGatewayXtendScreenToCancelXtendScreen,
            NavRoute.WpsScreenToCancelXtendScreen, NavRoute.YourSmartWifiBestScreenToCancelXtendScreen,
            NavRoute.GatewayIsNotInPairingModeScreenToCancelXtendScreen, NavRoute.PressWpsButtonOnExtenderScreenToCancelXtendScreen,
            NavRoute.WaitForPairingToCompleteScreenToCancelXtendScreen, NavRoute.XtendFivePairingFailsFirstScreenToCancelXtendScreen,
            NavRoute.XtendFiveUnableToSeeCorrectLightPatternFirstToCancelXtendScreen, NavRoute.XtendHalfwayScreenToCancelXtendScreen,
            NavRoute.XtendFiveUnableToSeeLightToCancelXtendScreen,
        ),
    ) { XtendCancelScreen.Render(onNavigate = navigate) }
    routes(
        listOf(
            NavRoute.CheckLightsOnXtendScreenToContactSupportScreen,
            NavRoute.UnableToSeeCorrectLightPatternFirstToContactSupportScreen,
            NavRoute.WaitForPairingToCompleteScreenToContactSupportScreen,
        ),
        "chatIntent",
    ) {
        XtendContactSupportScreen.Render(
            backPressCodeToExecuteOnNavigate = it.arg("chatIntent"),
            onNavigate = navigate,
            extendViewModel = sharedExtend(),
            sharedViewModel = sharedTroubleShoot(),
        )
    }

    // TV home, Stream box install and details, Stream video and remote troubleshooting.
    routes(
        listOf(NavRoute.HomeToTvHomeScreen, NavRoute.LookingServiceStreamScreenToTvHomeScreen, NavRoute.RestartSuccessfulToTvHomeScreen),
    ) { TvHomeScreen(onNavigateTo = navigate, sharedViewModel = sharedTroubleShoot(), onSaveArgument = saveData) }
    composable(NavRoute.HomeScreenToStreamTvLandingScreen.route) { StreamTVLandingScreen(onInstallClick = navigate) }
    routes(listOf(NavRoute.TvStreamLandingScreenToOpenYourStreamBoxScreen, NavRoute.TvHomeScreenToOpenYourStreamBoxScreen)) {
        OpenYourStreamBoxScreen(onNavigate = navigate)
    }
    composable(NavRoute.OpenYourStreamBoxScreenToLookingForServiceStreamScreen.route) {
        LookingForOptimumStreamScreen(onNavigate = navigate, retried = false)
    }
    routes(listOf(NavRoute.VideoStreamFailureScreenToLookingForServiceStreamScreen), "retried") {
        LookingForOptimumStreamScreen(onNavigate = navigate, retried = it.arg("retried").toBoolean())
    }
    composable(NavRoute.LookingServiceStreamScreenToServiceStreamFail.route) { VideoStreamFailScreen(navigateTo = navigate) }
    routes(listOf(NavRoute.TvHomeScreenToStreamDetailsScreen), "name", "serial", "mac", bare = false) {
        StreamDetailsScreen.Render(
            streamName = it.arg("name"),
            serialNumber = it.arg("serial"),
            mac = it.arg("mac"),
            onNavigate = navigate,
            onBack = { nav.popBackStack() },
        )
    }
    composable(NavRoute.TvHomeScreenToTroubleshootTvScreen.route) { TroubleshootTvScreen(onNavigate = navigate) }
    composable(NavRoute.TroubleshootOnboardingScreenToStreamRemoteScreen.route) { TroubleshootStreamRemoteScreen(onNavigate = navigate) }
    routes(listOf(NavRoute.ToStreamTsScreenOne), "type", bare = false) {
        TSVideoStreamOne(navigateTo = navigate, streamTSOneType = it.arg("type"))
    }
    routes(listOf(NavRoute.ToStreamTsScreenTwo), "type", bare = false) {
        TSVideoStreamTwo(onAction = navigate, streamTSTwoType = it.arg("type"))
    }
}
