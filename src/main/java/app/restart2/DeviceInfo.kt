package app.restart2

/**
 * The equipment a troubleshoot flow is about, handed from screen to screen through the shared view model. A
 * macAddress may hold several addresses separated by commas when more than one extender is affected.
 */
data class DeviceInfo(
    val deviceName: String = "",
    val deviceModel: String = "",
    val macAddress: String = "",
    val connectionStatus: ConnectionStatus = ConnectionStatus.Unknown,
    val deviceKey: String = "",
)

/** The troubleshoot data as the extender screens name it. */
typealias TroubleShootInfo = DeviceInfo
