package billpay

/**
 * Idle, or where the AutoPay view model was opened from (AutoPayViewModelLoadedFrom).
 */
sealed class UiState {
    object Idle : UiState()
}
