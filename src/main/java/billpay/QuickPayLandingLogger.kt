/*
 * Records a quick-pay landing screen view for the given account, with an empty amount.
 */
package billpay

internal suspend fun QuickPayViewModel.logQuickPayLanding(accountId: String) =
    billPayUseCase.logScreenView(
        accountId = accountId,
        screen = "QUICK PAY LANDING",
        message = "Quickpay Landing screen display ",
        amount = ""
    )
