/*
 * Looks up the same general error string and passes it to showMessage as the fallback message.
 */
package apploading

class ShowMessageAction(private val viewModel: AppLoadingViewModel) {
    suspend operator fun invoke() = run {
        val fallbackMessage = viewModel.resources.getString(R.string.general_error_message)
        viewModel.appLoadingUseCase.showMessage(fallbackMessage)
    }
}
