package app.ssu.ui

/**
 * The steps of the activation screen, in the order they are shown. The name is the route argument
 * of to_activation_screen/{screenName}.
 */
enum class ActivationStep {
    CHECK_SYSTEM_UPDATE_SCREEN,
    SYSTEM_UP_TO_DATE,
    SYSTEM_UPDATE_REQUIRED_SCREEN,
    INSTALLING_UPDATE,
    REBOOTING_GATEWAY,
    GATEWAY_REBOOTED,
    CONNECTING_GATEWAY_TO_ACCOUNT,
    GATEWAY_CONNECTED_TO_ACCOUNT,
    SETTING_UP_YOUR_SERVICES,
    SERVICES_ARE_READY
}

/** The activation steps under the name the routing code uses. */
typealias HomeEvent = ActivationStep
