/*
 * Saves the pending name through setFailedMOPDisplayName on the view model's preference storage.
 */
package billpay

class SaveFailedMopNameAction(
    private val pendingName: String,
    private val viewModel: BillPayViewModel
) {
    suspend operator fun invoke() {
        viewModel.preferenceStorage.setFailedMOPDisplayName(pendingName)
    }
}
