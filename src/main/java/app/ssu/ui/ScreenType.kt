package app.ssu.ui

/**
 * The install-instruction steps of self setup, in the order they are shown. The name is the route
 * argument of self_setup_screen/{screenName}.
 */
enum class ScreenType {
    SELF_SETUP_START_SCREEN,
    INTERNET_SETUP_START_SCREEN,
    UNBOXING_INTERNET_EQUIPMENT_SCREEN,
    LOCATE_COAX_OUTLET_SCREEN,
    CONNECT_COAX_OUTLET_SCREEN,
    CONNECT_POWER_CABLE_SCREEN,
    GATEWAY_PLACEMENT_SCREEN
}
