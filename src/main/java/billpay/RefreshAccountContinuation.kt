/*
 * Sends a logout event on the pending-events channel, then increments the bill-paid count.
 */
package billpay

import app.ui.UiEvent

internal suspend fun AutoPayViewModel.refreshAccount() {
    _pendingEvents.send(UiEvent.Logout)
    appRatingUseCase.incrementBillPaidCount()
}
