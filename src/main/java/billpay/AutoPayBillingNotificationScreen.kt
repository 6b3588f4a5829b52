package billpay

import android.util.Patterns
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import app.ui.components.BaseContainer
import app.ui.components.Loader
import app.ui.components.PrimaryButton
import app.ui.components.StandardTextField
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillCommunicationPreferenceInfo
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R

/**
 * The AutoPay billing notification step (routes ChoosePaymentScreenToAutoPayBillingNotification,
 * CardInfoScreenToAutoPayBillingNotificationsScreen, AddCheckingAccountScreenToAutoPayBillingNotification):
 * the method AutoPay will use, the amount and date of the next bill, and the address the AutoPay
 * notices go to. "Turn on AutoPay" enrols through AddCardInfoViewModel.startPaymentFlow, which
 * goes on to the AutoPay complete screen or the save-error screen.
 *
 * [expiryOrType] is the card's expiry label ("@" for "/"), or "Checking" for a bank account.
 */
object AutoPayBillingNotificationScreen {

    private const val SCREEN = "autopay_billing_notification"

    @Composable
    fun Render(
        amountDue: String = "",
        dueDate: String = "",
        displayName: String = "",
        icon: Int = R.drawable.ic_bank,
        expiryOrType: String = "",
        onNavigate: (String) -> Unit = {},
        addCardInfoViewModel: AddCardInfoViewModel = hiltViewModel(LocalContext.current as MainActivity),
        billPay: BillPayViewModel = hiltViewModel(LocalContext.current as MainActivity),
    ) {
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        addCardInfoViewModel.setNavigationCallback(onNavigate)
        val uiState = addCardInfoViewModel.addCardUiState.value
        val email = remember { mutableStateOf(billPay.email) }
        val emailError = remember { mutableStateOf("") }
        val invalidEmail = stringResource(R.string.set_up_auto_email_error)
        val amount = amountDue.ifEmpty { billPay.billData.totalAmountDueText }

        LaunchedEffect(true) {
            CMAAnalytics.logScreen(SCREEN)
            if (email.value.isEmpty()) email.value = billPay.email
        }

        BaseContainer(backgroundColor = ColorPalette.white) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.white)
                    .padding(horizontal = AppDimens.screenPadding),
            ) {
                Spacer(modifier = Modifier.height(40.dp))
                Text(text = stringResource(R.string.turn_on_card_autopay), style = AppTypography.headline)
                Spacer(modifier = Modifier.height(24.dp))
                Text(text = stringResource(R.string.quickpay_autopay_method_label), style = AppTypography.bodyRegular)
                Row(modifier = Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Image(
                        painter = painterResource(icon),
                        contentDescription = "card icon",
                        modifier = Modifier.width(50.dp).height(35.dp),
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = listOf(displayName, expiryOrType.replace("@", "/"))
                            .filter { it.isNotEmpty() && it != "empty_expiry_date_or_bank_name" }.joinToString("  "),
                        style = AppTypography.bodyBold,
                    )
                }
                if (amount.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(text = stringResource(R.string.quickpay_autopay_amount_label), style = AppTypography.bodyRegular)
                    Text(text = amount, style = AppTypography.bodyBold)
                }
                if (dueDate.isNotEmpty() && dueDate != "-") {
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(text = stringResource(R.string.quickpay_autopay_date_label), style = AppTypography.bodyRegular)
                    Text(text = dueDate, style = AppTypography.bodyBold)
                }
                Spacer(modifier = Modifier.height(24.dp))
                StandardTextField(
                    text = email.value,
                    label = stringResource(R.string.set_up_auto_pay_email_hint),
                    keyboardType = KeyboardType.Email,
                    errorText = emailError.value,
                ) {
                    email.value = it.trim()
                    emailError.value = ""
                }
                Spacer(modifier = Modifier.weight(1f))
                if (uiState.isLoading) {
                    Loader()
                } else {
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth().height(60.dp),
                        text = stringResource(R.string.turn_on_card_autopay),
                    ) {
                        if (!Patterns.EMAIL_ADDRESS.matcher(email.value).matches()) {
                            emailError.value = invalidEmail
                            return@PrimaryButton
                        }
                        CMAAnalytics.logAction(SCREEN, "onclick-Turn on AutoPay")
                        addCardInfoViewModel.startPaymentFlow(
                            BillCommunicationPreferenceInfo(
                                email.value, true, AppState.billPayAccountName, billPay.isPaperless().not(), true
                            ),
                            AppState.billPayAccountName,
                            amount,
                            dueDate,
                            displayName,
                            icon,
                            addCardInfoViewModel.paymentNickname.ifEmpty { displayName },
                            expiryOrType,
                            isEnrolling = true
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.cancel),
                    style = AppTypography.bodyBold,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = AppDimens.bottomPadding)
                        .clickable { backDispatcher?.onBackPressed() },
                )
            }
        }
    }
}
