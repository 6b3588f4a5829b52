/*
 * Invoking this delegates to the view model's fetchCustomerTenure and returns its result.
 */
package apploading

class LogoutAction(private val viewModel: AppLoadingViewModel) {
    suspend operator fun invoke() = viewModel.fetchCustomerTenure()
}
