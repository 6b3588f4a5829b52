/*
 * Passes each typed value unchanged to the view model's state field update.
 */
package billpay.wallet.edit

class SetStateTextCallback(private val viewModel: EditPayMethodViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.updateState(value)
    }
}
