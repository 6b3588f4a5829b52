package ssu.presentation

/**
 * Represents the different states of the Gateway.
 */
sealed class GatewayState {
    /**
     * Sealed, so a when over both states needs no else branch.
     */
    data object GatewayOffline : GatewayState()
    data object ServicesReady : GatewayState()
}
