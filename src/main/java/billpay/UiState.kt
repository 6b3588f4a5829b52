package billpay

/**
 * Idle is the only state, so a when needs one branch.
 */
sealed class UiState {
    object Idle : UiState()
}
