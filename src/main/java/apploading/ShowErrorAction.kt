/*
 * Looks up the general error string from resources and passes it to showError as the fallback
 * message.
 */
package apploading

class ShowErrorAction(private val viewModel: AppLoadingViewModel) {
    suspend operator fun invoke() = run {
        val fallbackMessage = viewModel.resources.getString(R.string.general_error_message)
        viewModel.appLoadingUseCase.showError(fallbackMessage)
    }
}
