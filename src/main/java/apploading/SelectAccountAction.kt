/*
 * Refreshes the bill list for the given account id through the view model.
 */
package apploading

class SelectAccountAction(private val viewModel: AppLoadingViewModel, private val accountId: String) {
    suspend operator fun invoke() {
        viewModel.refreshBillList(accountId)
    }
}
