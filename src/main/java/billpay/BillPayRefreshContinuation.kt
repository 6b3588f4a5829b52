/*
 * Reloads the bill account, then the spotlight cards, for the bill-pay account name held in
 * AppState; saveResult runs this after a successful save.
 */
package billpay

import com.zentano.cma.core.data.local.AppState

internal suspend fun AutoPayViewModel.refreshBillAccountAfterSave() {
    billPayUseCase.getBillAccount(
        AppState.billPayAccountName,
        "EDIT AUTOPAY",
        "Update Autopay success Bill Account data refresh",
        "",
    )
    billPayUseCase.fetchSpotLightCards(
        AppState.billPayAccountName,
        "EDIT AUTOPAY",
        "Update Autopay success Bill Account data refresh",
        ""
    )
}
