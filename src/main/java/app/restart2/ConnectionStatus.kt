package app.restart2

/**
 * The state a troubleshoot or restart flow starts from or ends in: how the gateway, modem, router or extenders are
 * doing, or which screen the flow was opened from. Each case is one instance, so cases compare by identity.
 */
sealed class ConnectionStatus {
    object Default : ConnectionStatus()
    object Unknown : ConnectionStatus()
    object Loading : ConnectionStatus()
    object Online : ConnectionStatus()
    object Offline : ConnectionStatus()
    object Connected : ConnectionStatus()
    object Disconnected : ConnectionStatus()
    object Restored : ConnectionStatus()
    object Partial : ConnectionStatus()
    object Weak : ConnectionStatus()
    object Strong : ConnectionStatus()
    object LowSignal : ConnectionStatus()
    object Unreachable : ConnectionStatus()
    object Unavailable : ConnectionStatus()
    object Standby : ConnectionStatus()
    object SlowSpeed : ConnectionStatus()
    object NoInternet : ConnectionStatus()
    object GatewayOffline : ConnectionStatus()
    object ModemOffline : ConnectionStatus()
    object RouterOffline : ConnectionStatus()
    object Extender : ConnectionStatus()
    object ExtenderSetup : ConnectionStatus()
    object ExtenderOffline : ConnectionStatus()
    object ExtendersOffline : ConnectionStatus()
    object ExtenderWeakSignal : ConnectionStatus()

    // Where the flow was opened from.
    object Home : ConnectionStatus()
    object HomeAlert : ConnectionStatus()
    object HomeCard : ConnectionStatus()
    object WifiDetail : ConnectionStatus()
    object WifiDetailAlert : ConnectionStatus()
    object TalveLia : ConnectionStatus()
}

/** A restart's origin is the state its flow was opened with. */
typealias RestartOrigin = ConnectionStatus

fun ConnectionStatus.isGatewayIssue(): Boolean =
    this == ConnectionStatus.GatewayOffline || this == ConnectionStatus.RouterOffline || this == ConnectionStatus.NoInternet

fun ConnectionStatus.isModemIssue(): Boolean = this == ConnectionStatus.ModemOffline

fun ConnectionStatus.isExtenderIssue(): Boolean =
    this == ConnectionStatus.ExtenderOffline || this == ConnectionStatus.ExtendersOffline ||
        this == ConnectionStatus.ExtenderWeakSignal
