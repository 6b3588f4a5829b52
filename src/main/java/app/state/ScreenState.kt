package app.state

/**
 * Load state of a whole screen: Idle before anything is asked for, Loading while the first data is
 * fetched, Success once it is there, Error when it could not be had.
 */
sealed class ScreenState {
    data object Idle : ScreenState()
    data object Loading : ScreenState()
    data object Success : ScreenState()
    data object Error : ScreenState()
}
