package billpay

import com.zentano.cma.core.data.local.AppState

internal suspend fun AutoPayViewModel.refreshBillAccountAfterSave() {
    // Spotlight cards load only after the account refresh returns, and both use the same account
    // name.
    billPayUseCase.getBillAccount(
        prodID = AppState.billPayAccountName,
        callSource = "EDIT AUTOPAY",
        flowMoniker = "Update Autopay success Bill Account data refresh",
        origination = "",
    )
    billPayUseCase.fetchSpotLightCards(
        prodID = AppState.billPayAccountName,
        callSource = "EDIT AUTOPAY",
        flowMoniker = "Update Autopay success Bill Account data refresh",
        origination = ""
    )
}
