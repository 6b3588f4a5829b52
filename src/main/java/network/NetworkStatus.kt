package network

/**
 * Load state of a screen's network work (wallet, bill-pay state). Plain markers, no payload.
 */
sealed class NetworkStatus {
    data object Idle : NetworkStatus()
    data object Loading : NetworkStatus()
    data object Loaded : NetworkStatus()
    data object Success : NetworkStatus()
    data object Error : NetworkStatus()
    data object Failed : NetworkStatus()
    data object Pending : NetworkStatus()

    // The gateway's reach as the profile screens show it: online, an outage reported in the area,
    // or offline (with no network point on record, or with one).
    data object INTERNET : NetworkStatus()
    data object OUTAGE : NetworkStatus()
    data object POSTPAID : NetworkStatus()
    data object PREPAID : NetworkStatus()
}
