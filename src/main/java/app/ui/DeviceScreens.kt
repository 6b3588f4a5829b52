package app.ui

import java.util.Locale

/**
 * The screens a troubleshoot, restart or install flow is started from. Each name travels as one path segment of a
 * route and is read back with [toDeviceScreen].
 */
enum class DeviceScreens {
    RESTART_DEVICES_SCREEN,
    MANUAL_RESTART_FAIL_SCREEN,
    SPEED_TEST_SCREEN,
    INSTALL_EXTENDER,
    EXTENDER_RETURN_SCREEN,
    VIDEO_TROUBLE_SHOOT_SCREEN,
    VIDEO_LOOKING_FOR_SCREEN_SECOND_FAIL,
    TROUBLE_SHOOT_SCREEN,
    TROUBLE_SHOOT_NETWORK_DOWN,
    TROUBLE_SHOOT_EXTENDER_OFFLINE,
    TROUBLE_SHOOT_ALTICE_REPORTED_PROBLEM,
    TROUBLE_SHOOT_ALTICE_HEALTH_CHECK,
    /** A restart started from the Wi-Fi home (ScreenRoute.restartRoute) or the router settings (RestartYourNetworkScreen). */
    WIFI_HOME_SCREEN,
    MANAGE_ROUTER_SETTINGS,
}

/** The screen named by this route segment; the case does not matter, an unknown name throws. */
fun String.toDeviceScreen(): DeviceScreens = DeviceScreens.valueOf(uppercase(Locale.ROOT))

/** Where a native ad stands: still loading, shown, or failed (no fill or an error). */
enum class AdStatus {
    PROGRESS,
    SUCCESS,
    FAILED,
}
