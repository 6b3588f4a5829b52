/*
 * Handles the update-autopay result. On success it logs, starts a bill-account refresh, marks the
 * save button successful and cancels loading; if data came back, it also flags the update as done.
 * On failure it logs, and resets loading to Empty unless the message is unauthorized_access.
 */
package billpay

import app.ui.ApiResult
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun AutoPayViewModel.saveResult(
    result: Resource<*>,
) {
    when (result) {
        is Resource.Success<*> -> {
            CMAAnalytics.logEvent(logTag, "Success --> updateAutoPay")
            CMAAnalytics.logEvent(logTag, "DeleteData:${getPaymentSource()}::$autoPayInfo")

            // The refresh runs in its own IO scope, so the button and loading updates below do not
            // wait for it.
            CoroutineScope(Dispatchers.IO).launch {
                refreshBillAccountAfterSave()
            }

            primaryButtonState.value = primaryButtonStateUI.value.copy(
                isSaveSuccess = true,
            )

            _loadingEvents.send(ApiResult.Cancelled)

            result.data?.let {
                autoPayState.value.updateAutoPaySuccess.value = true
            }
        }

        else -> {
            if (result.message == "unauthorized_access") {
                CMAAnalytics.logEvent(logTag, "OnSaveFailure")
            } else {
                _loadingEvents.send(ApiResult.Empty)

                CMAAnalytics.logEvent(logTag, "OnSaveFailure")
            }
        }
    }
}
