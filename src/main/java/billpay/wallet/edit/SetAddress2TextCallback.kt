/*
 * Passes each typed value unchanged to the view model's second address line.
 */
package billpay.wallet.edit

class SetAddress2TextCallback(private val viewModel: EditPayMethodViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.updateAddressLine2(value)
    }
}
