package billpay

/**
 * Where the view model was opened from; initializeNavControllerAndData checks for EditAutoPay.
 */
sealed class AutoPayViewModelLoadedFrom {
    object EditAutoPay : AutoPayViewModelLoadedFrom()
}
