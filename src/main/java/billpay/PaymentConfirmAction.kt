/*
 * Runs when the user confirms a payment method. With nothing selected, it only clears
 * AppState.isCancelClicked; otherwise it sets the flag and routes the choice. An auto-pay switch,
 * or an enrollment that may be edited, starts the payment flow on AddCardInfoViewModel. A
 * make-payment source whose card expires before the chosen date stores values in the back stack's
 * saved state and opens the expiry screen. Every other case goes to
 * ChoosePaymentViewModel.onClickPaymentMethodItem, and the selected display name is recorded last
 * whenever a method exists.
 */
package billpay

import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillCommunicationPreferenceInfo
import com.zentano.cma.feature_billpay.R
import java.time.LocalDate
import androidx.navigation.NavController
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.billpay.util.BillPayFormatter

class PaymentConfirmAction(
    private val choosePaymentViewModel: ChoosePaymentViewModel,
    private val addCardInfoViewModel: AddCardInfoViewModel,
    private val sharedViewModel: TroubleShootSharedViewModel,
    private val navController: NavController,
    private val navigationCallback: (String) -> Unit,
    private val entryPoint: String?,
) : () -> Unit {
    override fun invoke() {
        execute()
    }

    fun execute() {
        // This early exit is the only path that sets the flag false, so AppState.isCancelClicked
        // ends true exactly when a method was selected.
        if (choosePaymentViewModel.selectedPaymentMethod == null) {
            AppState.isCancelClicked = false
            return
        }
        AppState.isCancelClicked = true

        val selectedPaymentMethod = choosePaymentViewModel.selectedPaymentMethod
        if (selectedPaymentMethod != null) {
            val selectedDate = choosePaymentViewModel.billData.selectedDate

            // Enrollment alone is not enough: it also needs isEditAutoPayAllowed, or the choice
            // falls through to the make-payment branch below.
            if (choosePaymentViewModel.isAutoPayMopSwitch() ||
                (choosePaymentViewModel.isEnrollAutoPay() && choosePaymentViewModel.isEditAutoPayAllowed())
            ) {
                // With an empty account name, no flow starts, and only selectedDisplayName is
                // updated further down.
                if (AppState.billPayAccountName.isNotEmpty()) {
                    val displayName = AppState.billPayAccountName

                    val billCommunicationPreferenceInfo = BillCommunicationPreferenceInfo(
                        addCardInfoViewModel.paymentNickname, true, displayName, true, true
                    )

                    // A bank method passes the bank drawable and the literal "Checking" in the
                    // position where the card branch passes the expiry date.
                    if (selectedPaymentMethod.bankEftPayMethod != null) {
                        addCardInfoViewModel.startPaymentFlow(
                            billCommunicationPreferenceInfo,
                            AppState.billPayAccountName,
                            addCardInfoViewModel.amountDueText.value,
                            addCardInfoViewModel.dueDateText.value,
                            selectedPaymentMethod.displayName,
                            R.drawable.ic_bank,
                            addCardInfoViewModel.paymentNickname,
                            "Checking",
                            isEnrolling = true
                        )
                    } else {
                        // A method without creditCardPayMethod still lands here and passes an
                        // empty expiry string.
                        addCardInfoViewModel.startPaymentFlow(
                            billCommunicationPreferenceInfo,
                            AppState.billPayAccountName,
                            addCardInfoViewModel.amountDueText.value,
                            addCardInfoViewModel.dueDateText.value,
                            selectedPaymentMethod.displayName,
                            selectedPaymentMethod.icon,
                            addCardInfoViewModel.paymentNickname,
                            selectedPaymentMethod.creditCardPayMethod?.expiryDate ?: "",
                            isEnrolling = true
                        )
                    }
                }
            } else {
                // Only these two source values get the expiry check; any other value goes straight
                // to onClickPaymentMethodItem.
                if ((choosePaymentViewModel.choosePaymentSource.value == "choose payment from make payment"
                            || choosePaymentViewModel.choosePaymentSource.value == "choose payment from make payment failure")
                ) {
                    // The selected date is passed in its toString form, and a method without card
                    // data is checked against an empty expiry string.
                    if (BillPayFormatter.isCardExpiredBeforeScheduleDate(
                            selectedDate.toString(),
                            selectedPaymentMethod.creditCardPayMethod?.expiryDate ?: ""
                        )
                    ) {
                        // These values are written before navigating, so they are already in the
                        // saved state of the previous and current back-stack entries when the next
                        // screen opens; "screen name" goes to both entries.
                        navController.previousBackStackEntry?.savedStateHandle
                            ?.set("card expiry update screen from key", "selected schedule date from make payment")
                        navController.previousBackStackEntry?.savedStateHandle
                            ?.set("card expiry update key", selectedPaymentMethod)
                        navController.previousBackStackEntry?.savedStateHandle
                            ?.set("payment method name", ChoosePaymentScreen.navValue)
                        navController.currentBackStackEntry?.savedStateHandle
                            ?.set("screen name", "choose payment to mop screen")
                        navController.previousBackStackEntry?.savedStateHandle
                            ?.set("screen name", "choose payment to mop screen")

                        // LocalDate.parse reads the ISO year-month-day form and throws
                        // DateTimeParseException on any other text.
                        val scheduleDate = BillPayFormatter.formatLocalDate(LocalDate.parse(selectedDate))
                        // The route is built by plain string concatenation, so a null entryPoint
                        // appears as the text "null", and a slash inside displayName adds an extra
                        // path segment.
                        navigationCallback.invoke(
                            NavRoute.ChoosePaymentScreenToMopExpireBeforeScheduleDateScreen.route + "/" +
                                    selectedPaymentMethod.displayName + "/" + scheduleDate + "/" + entryPoint
                        )
                    }
                    else {
                        choosePaymentViewModel.onClickPaymentMethodItem(
                            selectedPaymentMethod,
                            sharedViewModel
                        )
                    }
                }
                else {
                    choosePaymentViewModel.onClickPaymentMethodItem(
                        selectedPaymentMethod,
                        sharedViewModel
                    )
                }
            }
            // This is set for every selected method, even when an empty account name meant no flow
            // was started.
            choosePaymentViewModel.selectedDisplayName = selectedPaymentMethod.displayName
        }
    }
}
