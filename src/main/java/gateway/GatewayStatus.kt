package gateway

import app.wifi.extender.ConnectionState

/**
 * The gateway statuses that mean it reaches the internet, as a router row stores them (the
 * ConnectionState's text).
 */
object GatewayStatus {
    val TOINTERNET: ConnectionState = ConnectionState.Online
    val CONNECTED: ConnectionState = ConnectionState.Connected
}
