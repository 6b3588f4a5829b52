package state

/**
 * Outcome of a payment made on the make-payment screen: it went through, it failed, it was not
 * confirmed at once (pending: the immediate payment came back with an error type), or the failure
 * animation was dismissed.
 */
sealed class PayNowEvent {
    object PaymentSuccess : PayNowEvent()
    object PaymentFailure : PayNowEvent()
    object PaymentPending : PayNowEvent()
    object FailureDismissed : PayNowEvent()
}
