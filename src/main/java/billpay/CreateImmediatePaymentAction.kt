/*
 * Applies the result of an immediate payment request to BillPayViewModel. On success it logs
 * analytics, marks the pay-now state saved, clears the new-payment-method flag and sends
 * Cancelled. On failure it records the error type and sends Failed.
 */
package billpay

import app.ui.ApiResult
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import app.logging.Logger

class CreateImmediatePaymentAction(
    private val resource: Resource<*>,
    private val viewModel: BillPayViewModel
) {
    suspend operator fun invoke() {
        if (resource is Resource.Success<*>) {
            CMAAnalytics.logEvent(viewModel.screenName, "createImmediatePayment Success")
            viewModel.payNowUiState.value =
                viewModel.payNowUiState.value.copy(
                    isSaveSuccess = true,
                )
            // reset the update new payment
            viewModel.setNewPaymentMethod(false)
            viewModel.pendingEventsMutable.send(ApiResult.Cancelled)
        } else {
            CMAAnalytics.logEvent(viewModel.screenName, "createImmediatePayment Failed")
            val message = resource.message
            // An unauthorized_access message ends handling with no event sent, and a null
            // errorType also returns early, so nothing is logged or sent.
            if (message != "unauthorized_access") {
                val errorType = resource.errorType ?: return
                viewModel.setErrorType(
                    type = errorType
                )
                Logger.tag("OTP").log(
                    "createImmediatePayment, response.errorType: %s",
                    viewModel.getErrorType(),
                )
                viewModel.pendingEventsMutable.send(ApiResult.Failed)
            }
        }
    }
}
