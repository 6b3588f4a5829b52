package network

/**
 * Load state of a screen fed from the local store after a network refresh (bill history, My Bill,
 * PDF viewer): Content/Success show the data, Loading a loader, Failure the error view. On the profile pager,
 * Connected shows a profile's status row and StatusVisible the status badge of each device tile.
 */
sealed class NetworkStatus2 {
    data object Idle : NetworkStatus2()
    data object Loading : NetworkStatus2()
    data object Content : NetworkStatus2()
    data object Success : NetworkStatus2()
    data object Completed : NetworkStatus2()
    data object Connected : NetworkStatus2()
    data object Failure : NetworkStatus2()
    data object Error : NetworkStatus2()
    data object StatusVisible : NetworkStatus2()
}
