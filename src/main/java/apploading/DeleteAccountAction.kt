/*
 * Deletes the given account id by delegating to the view model's deleteAccount.
 */
package apploading

class DeleteAccountAction(private val viewModel: AppLoadingViewModel, private val accountId: String) {
    suspend operator fun invoke() = viewModel.deleteAccount(accountId)
}
