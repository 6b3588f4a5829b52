/*
 * Passes both nullable payment lists, in order, to updateCardLists.
 */
package app.spotlight

import com.zentano.cma.core.data.local.model.maui.listbillpay.PaymentItem

fun HomeViewModel.paymentsMergeCoroutine(
    first: List<PaymentItem?>?,
    second: List<PaymentItem?>?
) {
    updateCardLists(first, second)
}
