/*
 * Handles the result of a pay-now save: success flags isSaveSuccess in the pay-now state and sends
 * ApiResult.Cancelled on the event channel, which may suspend. Any non-success result opens the
 * payment failure screen, unless its message is exactly "unauthorized_access", in which case
 * nothing further happens here.
 */
package billpay

import app.ui.ApiResult
import com.zentano.cma.core.data.local.model.maui.create_payment_method.CreatePayMethodRequest
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource

internal suspend fun QuickPayViewModel.payNow(
    value: Resource<*>,
    request: CreatePayMethodRequest
) {
    when (value) {
        is Resource.Success -> {
            CMAAnalytics.logEvent(getLogTag(), "Success-->payNow")
            payNowState.value = payNowStateFlow.value.copy(isSaveSuccess = true)
            eventChannel.send(ApiResult.Cancelled)
        }
        else -> {
            CMAAnalytics.logEvent(getLogTag(), "payNow OnSaveFailure")
            val unauthorized = value.message == "unauthorized_access"
            when {
                !unauthorized -> {
                    CMAAnalytics.logEvent(getLogTag(), "OnSaveFailure ${ApiResult.Empty}")
                    callLaunchPaymentFailureScreen(isPaymentMethodSet(), request)
                }
            }
        }
    }
}
