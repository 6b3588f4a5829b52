package app.navigation

/**
 * Targets of the Wi-Fi home options under the names that list uses. Each is one of the routes declared in
 * [NavRoute], so a caller appends the same path arguments the route's screen takes; the two options with nothing
 * behind them have an empty route, which the option card does not navigate to.
 */
object Routes {
    val TroubleshootWifi: NavRoute = NavRoute.WifiHomeToTroubleShootScreen
    val ImproveWifi: NavRoute = NavRoute.TroubleShootToWifiHealthCheckScreen
    val BoostWifiSignal: NavRoute = NavRoute.HomeScreenToInstallExtendScreen
    val SpeedTest: NavRoute = NavRoute.SpeedTestStartScreen
    val ConnectedDevices: NavRoute = NavRoute.WifiHomeToConnectedDevices
    val ConnectionDetails: NavRoute = NavRoute.ViewNetworkScreen
    object DeRegistration { const val route = "" }
    object DeletedDevices { const val route = "" }
    val OfflineTroubleshoot: NavRoute = NavRoute.InternetTroubleShootScreen
    val OutageInfo: NavRoute = NavRoute.OutageSpotlightCardToOutageInfoScreen
    val ExtenderOfflineTroubleshoot: NavRoute = NavRoute.ExtenderManualRestartScreen
    val ExtenderWeakTroubleshoot: NavRoute = NavRoute.RestartDevicesToManualRestartScreen
}
