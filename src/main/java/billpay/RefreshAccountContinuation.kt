package billpay

import app.ui.UiEvent

internal suspend fun AutoPayViewModel.refreshAccount() {
    // Logout is emitted first, then the bill-paid count rises.
    pendingEventsFlow.emit(UiEvent.Logout)
    appRatingUseCase.incrementBillPaidCount()
}
