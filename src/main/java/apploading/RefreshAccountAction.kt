/*
 * Reruns app loading through the use case with the fixed label "APP LOADING".
 */
package apploading

class RefreshAccountAction(private val viewModel: AppLoadingViewModel) {
    suspend operator fun invoke() = viewModel.appLoadingUseCase.loadApp("APP LOADING")
}
