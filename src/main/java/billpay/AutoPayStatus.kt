package billpay

/**
 * State of the latest auto payment as shown on home: the card alert is raised for a failed one,
 * and for a pending or processing one while Auto Pay is on.
 */
enum class AutoPayStatus {
    None,
    Pending,
    Processing,
    Failure,
    Success;

    companion object {
        /** The status of a MAUI payment, from its paymentStatus ("PAYMENT_STATUS_SCHEDULED", ...). */
        fun fromPaymentStatus(paymentStatus: String?): AutoPayStatus = when (paymentStatus) {
            "PAYMENT_STATUS_SCHEDULED" -> Pending
            "PAYMENT_STATUS_PROCESSING", "PAYMENT_STATUS_PENDING" -> Processing
            "PAYMENT_STATUS_FAILURE" -> Failure
            "PAYMENT_STATUS_SUCCESS" -> Success
            else -> None
        }
    }
}
