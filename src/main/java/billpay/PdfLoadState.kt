/*
 * Models the states of a bill PDF load: idle, loading, success with bill details, or no data with
 * the next statement date.
 */
package billpay

sealed class PdfLoadState {
    object Idle : PdfLoadState()
    object Loading : PdfLoadState()

    data class Success(
        val billPdfName: String,
       val billStatementDate: String,
        val haspaymentDue: Boolean,
        val isPastDueServiceManualBlocked: Boolean
    ) : PdfLoadState()

    data class EmptyDataFailure(
        val nextStatementDate: String
    ) : PdfLoadState()
}
