package billpay

/**
 * Where the view model was opened from; initializeNavControllerAndData checks for EditAutoPay. It is
 * one of the states AutoPayState.autoPayViewModelLoadedFrom holds.
 */
sealed class AutoPayViewModelLoadedFrom : UiState() {
    object EditAutoPay : AutoPayViewModelLoadedFrom()
}
