/*
 * Asks the bill-pay use case to refresh devices for the given account id.
 */
package apploading

class RemoveAccountAction(private val viewModel: AppLoadingViewModel, private val accountId: String) {
    suspend operator fun invoke() {
        viewModel.billPayUseCase.refreshDevices(accountId)
    }
}
