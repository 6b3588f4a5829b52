package status

/** Load state of the profiles' internet-pause status: a header shows the status only once Loaded. */
sealed class PauseStatus {
    data object Loading : PauseStatus()
    data object Loaded : PauseStatus()
    data object Failed : PauseStatus()
}
