package app.profile.state

import network.NetworkStatus2

/**
 * How far the profiles screen's data has loaded, under the names the screen uses; the values are
 * the NetworkStatus2 states its pager shows.
 */
object ProfilesLoadState {
    val Loading: NetworkStatus2 = NetworkStatus2.Loading
    val Success: NetworkStatus2 = NetworkStatus2.Success
    val Error: NetworkStatus2 = NetworkStatus2.Error
}
