/*
 * Reruns app loading through the use case, also passing the "APP LOADING" label.
 */
package apploading

class RefreshAccountSecondAction(private val viewModel: AppLoadingViewModel) {
    suspend operator fun invoke() = viewModel.appLoadingUseCase.loadApp("APP LOADING")
}
