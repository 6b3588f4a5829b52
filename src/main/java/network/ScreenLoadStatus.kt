package network

/**
 * Load state of a screen fed from the local store after a network refresh (bill history, My Bill,
 * PDF viewer): Content/Success show the data, Loading a loader, Failure the error view. On the profile pager,
 * Connected shows a profile's status row and StatusVisible the status badge of each device tile.
 */
sealed class ScreenLoadStatus {
    data object Idle : ScreenLoadStatus()
    data object Loading : ScreenLoadStatus()
    data object Content : ScreenLoadStatus()
    data object Success : ScreenLoadStatus()
    data object Completed : ScreenLoadStatus()
    data object Connected : ScreenLoadStatus()
    data object Failure : ScreenLoadStatus()
    data object Error : ScreenLoadStatus()
    data object StatusVisible : ScreenLoadStatus()
}
