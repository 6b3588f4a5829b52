/*
 * Invoking this retries login through the view model using its cached credentials.
 */
package apploading

class ResetAction(private val viewModel: AppLoadingViewModel) {
    suspend operator fun invoke() = viewModel.loginWithCachedCredentials()
}
