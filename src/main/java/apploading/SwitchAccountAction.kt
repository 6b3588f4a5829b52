/*
 * Fetches the given bill account through the view model, with canCallSpotlight fixed to false.
 */
package apploading

class SwitchAccountAction(private val viewModel: AppLoadingViewModel, private val accountId: String) {
    suspend operator fun invoke() = viewModel.fetchBillAccount(accountId, canCallSpotlight = false)
}
