/*
 * Handles a payments response. On success it stores and observes the loaded list; otherwise it
 * observes the caller's list. In both cases it waits 300 ms before updating bill-pay state.
 */
package app.spotlight

import com.zentano.cma.core.data.local.model.maui.listbillpay.PaymentItem
import com.zentano.cma.core.data.local.model.maui.listbillpay.Payments
import com.zentano.cma.core.util.Resource
import kotlinx.coroutines.delay
import timber.log.Timber

suspend fun HomeViewModel.paymentsRefreshCoroutine(
    resource: Resource<Payments>,
    payments: List<PaymentItem>?
) {
    autoPayState.value = true
    // Any non-success resource falls back to the passed-in list and calls billPayState
    // unconditionally.
    if (resource !is Resource.Success) {
        observeBillPayCards(payments)
        delay(300L)
        billPayState()
        return
    }
    Timber.d("listPayments response :  ")
    Timber.tag("OTP").d("list payment api... called....")
    val loadedPayments = resource.data?.payments
    setCardList(loadedPayments)
    observeBillPayCards(loadedPayments)
    delay(300L)
    if (listPaymentsState.value && autoPayState.value) {
        billPayState()
    }
}
