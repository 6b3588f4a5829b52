package billpay

import timber.log.Timber

/**
 * Runs once on first entry of the screen. Publishes the auto-pay status,
 * starts observing the slider configuration, resets the slider for manage
 * payment flows, and logs the auto-pay / paper bill flags.
 */
internal class AutoPayStatusEffect(
    private val viewModel: AutoPayViewModel,
    private val autoPayStatus: Boolean,
    private val paperBillStatus: Boolean,
    private val source: String,
) {

    /**
     * Runs once when the screen is first composed; it publishes the status before observing the
     * slider configuration.
     */
    operator fun invoke() {
        viewModel.autoPayStatusFlow.value = autoPayStatus
        viewModel.observeBillingDiscount()
        // Forces the slider to none so the screen shows the Okay button, which returns to
        // ManagePaymentMethod.
        if (source == "manage_payment_method") {
            viewModel.setSliderTypeAndSource("auto_pay_slider_none", source)
        }
        Timber
            .tag("Discount")
            .i("EnrollScreen autoPayStatus : %s", autoPayStatus)
        Timber
            .tag("Discount")
            .i("EnrollScreen paperBillStatus : %s", paperBillStatus)
    }
}
