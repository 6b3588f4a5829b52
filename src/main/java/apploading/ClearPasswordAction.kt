/*
 * Clears the stored password through the view model's preference storage when invoked.
 */
package apploading

class ClearPasswordAction(private val viewModel: AppLoadingViewModel) {
    suspend operator fun invoke() {
        viewModel.preferenceStorage.clearPassWord()
    }
}
