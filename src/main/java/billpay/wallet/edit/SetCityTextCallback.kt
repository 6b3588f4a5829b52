/*
 * Passes each typed value unchanged to the view model's city field update.
 */
package billpay.wallet.edit

class SetCityTextCallback(private val viewModel: EditPayMethodViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.updateCity(value)
    }
}
