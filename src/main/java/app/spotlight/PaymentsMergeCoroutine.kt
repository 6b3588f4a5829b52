package app.spotlight

/**
 * Not suspending; both lists go to updateCardLists unchanged, nulls included.
 */
fun HomeViewModel.paymentsMergeCoroutine(
    list1: List<Payment?>?,
    list12: List<Payment?>?
) {
    updateCardLists(list1, list12)
}
