package app.restart2

import app.navigation.NavRoute

/** The troubleshoot cancel screen, told which screen to go back to. */
private fun cancelTo(type: ContactScreenType) = NavRoute.ToTroubleshootCancelScreen.route + "/" + type

fun cancelRoute(): String = cancelTo(ContactScreenType.WIFI_HOME_SCREEN)

fun videoRoute(): String = cancelTo(ContactScreenType.VIDEO_TROUBLESHOOT_SCREEN)

fun topRouterRoute(): String = cancelTo(ContactScreenType.ROUTER_OFFLINE_SCREEN)

fun installRoute(): String = cancelTo(ContactScreenType.SET_UP_EXTENDER_SCREEN)

fun restartRoute(): String = NavRoute.GoToRestartDevicesScreen.route + "/" + ContactScreenType.WIFI_HOME_SCREEN

/**
 * The ways out of a troubleshoot screen: cancel, restart, contact support, or back to home or Wi-Fi home.
 */
object ScreenRoute {
    val HOME_SCREEN: String = NavRoute.PopToHomeScreen.route

    fun cancelRoute(): String = app.restart2.cancelRoute()

    fun restartRoute(): String = app.restart2.restartRoute()

    fun home(): String = NavRoute.TroubleshootScreenToHome.route

    fun exitRoute(): String = NavRoute.TroubleshootScreenToHome.route

    fun destroyAllAndToHomeScreen(): String = NavRoute.PopToHomeScreen.route

    fun close(): String = cancelTo(ContactScreenType.WIFI_HOME_SCREEN)

    fun contact(): String = NavRoute.TroubleShootFlowToContactSupportGlobalScreen.route

    fun connectionRoute(): String = NavRoute.ToWifiHomeScreen.route
}
