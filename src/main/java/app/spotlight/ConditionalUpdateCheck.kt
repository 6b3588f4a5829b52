package app.spotlight

import spotlight.components.LoadingProgressStore

/**
 * If [HomeViewModel.isDeauthNeeded] holds and OPS has finished loading,
 * clears the payment loading flag and refreshes bill-pay enablement.
 */
internal fun ConditionalUpdateCheck(viewModel: HomeViewModel) {
    // Both must hold, and isOpsDone is not checked when isDeauthNeeded is false.
    if (viewModel.isDeauthNeeded() && LoadingProgressStore.isOpsDone()) {
        viewModel.setPaymentLoading(false)
        viewModel.refreshBillPay()
    }
}
