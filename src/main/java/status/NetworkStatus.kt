package status

/**
 * Screen state of a request-driven bill-pay screen: Idle/Normal show the content, Loading or
 * InProgress a loader, Failure/Error the error view.
 */
sealed class NetworkStatus {
    data object Idle : NetworkStatus()
    data object Normal : NetworkStatus()
    data object Loading : NetworkStatus()
    data object Loaded : NetworkStatus()
    data object InProgress : NetworkStatus()
    data object Success : NetworkStatus()
    data object Failure : NetworkStatus()
    data object Error : NetworkStatus()
}
