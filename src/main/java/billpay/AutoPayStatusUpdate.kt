/*
 * Fills the thank-you screen's three Compose states after a bill payment and picks the analytics
 * screen name. It runs only when the bill data has a name. update() writes amountState, then
 * maskedAccountState, then autoPayState, and the screen-name check reads the autoPayState value it
 * has just written.
 */
package billpay

import androidx.compose.runtime.MutableState
import app.restart.TroubleShootSharedViewModel
import timber.log.Timber

class AutoPayStatusUpdate(
    private val viewModel: BillPayViewModel,
    private val autoPayEnabled: Boolean,
    private val paidAmount: String,
    private val firstText: String,
    private val secondText: String,
    private val thirdText: String,
    private val fourthText: String,
    private val troubleShootViewModel: TroubleShootSharedViewModel,
    private val promptEnabled: Boolean,
    private val amountState: MutableState<String>,
    private val maskedAccountState: MutableState<String>,
    private val autoPayState: MutableState<Boolean>
) {
    fun update() {
        // With an empty bill name, nothing is written and no screen is logged.
        if (viewModel.billData.name.isNotEmpty()) {
            amountState.value = viewModel.getThankYouWarning(
                autoPayEnabled,
                paidAmount,
                firstText,
                secondText,
                thirdText,
                fourthText
            )
            // If there is no failure record, this counts as false.
            val isAutoPayFailedAndMOPSaved =
                troubleShootViewModel.getAutoPayFailure()?.isEnabledAndReady()
                    ?: false
            Timber.tag("AutoPayFailure")
                .i("Thank you screen - isAutoPayFailedAndMOPSaved %s ", isAutoPayFailedAndMOPSaved)
            val isAutoPayFailureFromBPH = troubleShootViewModel.getAutoPayFailureFromBph()
            // If there is no failure record, the masked account is an empty string.
            val maskedAccount = troubleShootViewModel.getAutoPayFailure()?.failedCard ?: ""
            maskedAccountState.value = maskedAccount
            // All four conditions must hold. For example, totalAmountDue 50.0, paidAmount "50.00",
            // a failure that is enabled and ready, and a failure not from BPH give true, while
            // paidAmount "40.00" gives false. paidAmount is parsed only when the first two checks
            // pass, and it throws if it is not a number.
            autoPayState.value = (
                (viewModel.billData.totalAmountDue > 0) &&
                        isAutoPayFailedAndMOPSaved &&
                        (paidAmount.toDouble() >= viewModel.billData.totalAmountDue) &&
                        !isAutoPayFailureFromBPH
            )
            // && binds tighter than ||, so this reads as (autoPayStatus exactly false, not null,
            // with the button disabled and no prompt) or autoPayState being true.
            if (viewModel.billData.autoPayStatus == false && !viewModel.isButtonEnabled() && !promptEnabled || autoPayState.value
            )
                viewModel.setScreenName("thankyoupage_change_autopayprompt")
            // There are no braces, so this runs on every pass through the block, whichever screen
            // name was set.
            viewModel.logGAScreen()
            Timber.tag("AutoPayFailure")
                .i("Thank you screen - autoPayFailure %s ", autoPayState.value)
        }
    }
}
