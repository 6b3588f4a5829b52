package billpay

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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import app.ui.ApiResult
import app.ui.UiEvent
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.Loader
import app.ui.components.PrimaryButton
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import network.NetworkStatus

/**
 * The Quick Pay landing screen (route HomeToQuickPayLandingScreen, from the billing home's "Pay
 * with Quick Pay" and the home quick pay card): the amount due, its due date and the default payment
 * method, with one button that pays the whole amount due now (QuickPayViewModel.payAmountDue).
 * Success opens the payment confirmation (QuickPayThankYouScreen), a failure the payment failure
 * screen; "Pay a different amount" goes to the enter-amount screen of the regular payment flow.
 */
object QuickPayLandingScreen {

    private const val SCREEN = "quickpay_landing"

    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        navController: NavHostController,
        viewModel: QuickPayViewModel = hiltViewModel(),
        billPay: BillPayViewModel = hiltViewModel(LocalContext.current as MainActivity),
    ) {
        val activity = LocalContext.current as MainActivity
        AppUtil.checkDeviceHealth(activity)
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        viewModel.setOnNavigateTo(onNavigate)
        viewModel.setNavController(navController)
        val state by viewModel.getScreenState().collectAsState()
        val status by viewModel.dbDataStore.collectAsState()
        val payState = viewModel.getApiState().value

        DisposableEffect(lifecycleOwner) {
            lifecycleOwner.lifecycle.addObserver(viewModel)
            onDispose { lifecycleOwner.lifecycle.removeObserver(viewModel) }
        }
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(SCREEN)
            AppState.isQuickPayFlow = true
            viewModel.initBillingHomeScreenData()
            viewModel.logQuickPayLanding(AppState.billPayAccountName)
        }
        LaunchedEffect(true) {
            viewModel.getUiEvent().collect { event ->
                if (event is UiEvent.NavigateTo) onNavigate(event.route)
            }
        }
        LaunchedEffect(true) {
            viewModel.eventFlow.collect { result ->
                if (result is ApiResult.Cancelled) {
                    // The confirmation screen reads the paid amount from the shared bill data.
                    billPay.setBillData(billPay.billData.copy(enteredAmount = viewModel.quickPayState.totalAmountDue))
                    billPay.setEnteredAmount(viewModel.quickPayState.totalAmountDue)
                    billPay.setNewPaymentMethod(false)
                    onNavigate(viewModel.confirmationRoute())
                }
            }
        }
        LaunchedEffect(status) {
            if (status == NetworkStatus.Error) onNavigate(NavRoute.QuickPayToBillingSystemUnavailableScreen.route)
        }

        BaseContainer(backgroundColor = ColorPalette.white) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.white)
                    .padding(horizontal = AppDimens.screenPadding),
            ) {
                CloseButton(instantAction = true) {
                    CMAAnalytics.logAction(SCREEN, "onclick-CloseButton")
                    backDispatcher?.onBackPressed()
                }
                Text(text = stringResource(R.string.pay_quick_pay), style = AppTypography.headline)
                Spacer(modifier = Modifier.height(24.dp))
                if (status == NetworkStatus.Loading) {
                    Loader()
                    return@Column
                }
                Text(text = stringResource(R.string.quick_pay_amount_due_label), style = AppTypography.bodyRegular)
                Text(text = state.amountDueText, style = AppTypography.headline)
                if (state.dueDateText.isNotEmpty()) {
                    Text(text = stringResource(R.string.quick_pay_due_date, state.dueDateText), style = AppTypography.bodyRegular)
                }
                Spacer(modifier = Modifier.height(24.dp))
                if (state.hasActiveMethodOfPayment) {
                    Text(text = stringResource(R.string.label_makepayment_payment_method), style = AppTypography.bodyRegular)
                    Row(modifier = Modifier.padding(top = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                        Image(
                            painter = painterResource(state.cardIcon),
                            contentDescription = "card icon",
                            modifier = Modifier.width(50.dp).height(35.dp),
                        )
                        Spacer(modifier = Modifier.width(AppDimens.spacingSmall))
                        Text(text = state.cardNameText, style = AppTypography.bodyBold)
                    }
                } else {
                    Text(text = stringResource(R.string.quick_pay_no_payment_method), style = AppTypography.bodyRegular)
                }
                Spacer(modifier = Modifier.weight(1f))
                when {
                    payState.isLoading -> Loader()
                    state.hasNoPaymentDue ->
                        Text(text = stringResource(R.string.quick_pay_no_payment_due), style = AppTypography.bodyBold)
                    else -> PrimaryButton(
                        modifier = Modifier.fillMaxWidth().height(60.dp),
                        text = stringResource(R.string.quick_pay_pay_button, state.amountDueText),
                        enabled = state.hasActiveMethodOfPayment && !state.isCardExpired && !payState.isSaveSuccess,
                    ) {
                        CMAAnalytics.logAction(SCREEN, "onclick-Pay now")
                        viewModel.payAmountDue()
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.quick_pay_other_amount),
                    style = AppTypography.bodyBold,
                    modifier = Modifier.align(Alignment.CenterHorizontally).clickable {
                        CMAAnalytics.logAction(SCREEN, "onclick-Pay a different amount")
                        onNavigate(NavRoute.BillingHomeScreenEnterPaymentScreen.route + "/false")
                    },
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = stringResource(R.string.view_my_bill),
                    style = AppTypography.bodyBold,
                    modifier = ViewLastBillClickableModifier(true, viewModel)
                        .composeModifier(Modifier.align(Alignment.CenterHorizontally).padding(bottom = AppDimens.bottomPadding)),
                )
            }
        }
    }
}
