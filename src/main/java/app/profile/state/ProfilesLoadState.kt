package app.profile.state

import network.ScreenLoadStatus

/**
 * How far the profiles screen's data has loaded, under the names the screen uses; the values are
 * the ScreenLoadStatus states its pager shows.
 */
object ProfilesLoadState {
    val Loading: ScreenLoadStatus = ScreenLoadStatus.Loading
    val Success: ScreenLoadStatus = ScreenLoadStatus.Success
    val Error: ScreenLoadStatus = ScreenLoadStatus.Error
}
