package app.restart2

/**
 * The screen a troubleshoot flow returns to when the user cancels or contacts support; its name travels as one path
 * segment of the cancel and contact routes, and valueOf reads it back.
 */
enum class ContactScreenType {
    HOME_SCREEN,
    WIFI_HOME_SCREEN,
    WIFI_DETAIL_SCREEN,
    DEVICE_DETAIL_SCREEN,
    ROUTER_OFFLINE_SCREEN,
    SET_UP_EXTENDER_SCREEN,
    VIDEO_TROUBLESHOOT_SCREEN,
}

/** Where the manual-restart screen exits to, by the flow's origin. */
enum class ReturnScreen {
    HOME_SCREEN,
    WIFI_HOME_SCREEN,
    WIFI_DETAIL_SCREEN,
    ROUTER_OFFLINE_SCREEN,
    VIDEO_TROUBLESHOOT_SCREEN,
}

/** The step a manual restart or extender troubleshoot shows; its name travels as a path segment. */
enum class ScreenType {
    GO_TO_YOUR_SCREEN,
    GO_TO_YOUR_MODEM,
    UNPLUG_SCREEN,
    PLUG_SCREEN,
    MODEM_UNPLUG_SCREEN,
    MODEM_PLUG_SCREEN,
    ROUTER_PLUG_SCREEN,
    NON_FIBER_SCREEN,
    CHECK_THE_LIGHTS_SCREEN,
    HELP_SCREEN,
    TROUBLE_SHOOT_UNPLUG_SCREEN,
    TROUBLE_SHOOT_FIND_SPOT,
    TROUBLE_SHOOT_EXTENDER_WEAK,
    TROUBLE_SHOOT_EXTENDERS_WEAK,
    TROUBLE_SHOOT_EXTENDERS_DOWN,
    TROUBLESHOOT_EXTENDER_WEAK_RETRY,
    TROUBLESHOOT_DID_FIX_YOUR_PROBLEM,
}
