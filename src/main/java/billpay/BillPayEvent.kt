package billpay

/**
 * User actions on the bill-pay forms: an edited e-mail address, or "try again" after a failed
 * request.
 */
sealed class BillPayEvent {
    data class EmailChanged(val email: String) : BillPayEvent()
    data object TryAgain : BillPayEvent()
}
