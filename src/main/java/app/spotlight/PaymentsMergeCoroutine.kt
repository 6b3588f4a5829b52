package app.spotlight

import com.zentano.cma.core.data.local.model.maui.listbillpay.PaymentItem

/**
 * Not suspending; both lists go to updateCardLists unchanged, nulls included.
 */
fun HomeViewModel.paymentsMergeCoroutine(
    list1: List<PaymentItem?>?,
    list12: List<PaymentItem?>?
) {
    updateCardLists(list1, list12)
}
