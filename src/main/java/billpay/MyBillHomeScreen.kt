package billpay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import app.billpay.util.BillPayFormatter
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.ColorMode
import app.ui.components.Loader
import app.ui.components.PrimaryButton
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import kotlinx.coroutines.launch
import network.ScreenLoadStatus

/**
 * My Bill home (route HomeToMyBillScreen and every route back to it): the amount due and due date of
 * the stored bill, the past-due, pre-deauth and interruption notices, the scheduled payment notice,
 * and the entries of the billing section: make a payment, view my bill (the latest PDF, through
 * MyBillViewModel.billRefreshFlow and [RouteEmitter]), billing and payment history, AutoPay,
 * paperless billing, payment methods, billing preferences and help.
 */
object MyBillHomeScreen {

    private const val SCREEN = "myaccount_billing"

    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        navController: NavHostController,
        viewModel: MyBillViewModel = hiltViewModel(),
        billPay: BillPayViewModel = hiltViewModel(LocalContext.current as MainActivity),
    ) {
        val context = LocalContext.current
        AppUtil.checkDeviceHealth(context as MainActivity)
        val owner = LocalLifecycleOwner.current
        val scope = rememberCoroutineScope()
        // Read by the view model's onStart, so it is set before the observer is added.
        viewModel.navController = navController
        val status by viewModel.billRepositoryFlow.collectAsState()
        val bill = viewModel.billData

        DisposableEffect(owner) {
            owner.lifecycle.addObserver(viewModel)
            billPay.setScreenName(SCREEN)
            BillingDisposableEffect(viewModel, owner, viewModel)
        }
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(SCREEN)
            // AutoPay and paperless state for the entries below.
            billPay.onStart(owner)
            viewModel.resetFailedMop()
            viewModel.billRefreshFlow.collect(RouteEmitter(onNavigate))
        }
        LaunchedEffect(true) {
            viewModel.checkQualtricsTimer(SCREEN)
            viewModel.appReviewFlow.collect(TimerCompletedCollector(viewModel, context) { SCREEN })
        }
        LaunchedEffect(status) {
            if (status == ScreenLoadStatus.Failure) {
                onNavigate(NavRoute.MyBillHomeScreenToMyBillNotAvailableScreen.route)
            }
        }

        BaseContainer(backgroundColor = ColorPalette.background, colorMode = ColorMode.COLOR_DARK) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.background)
                    .verticalScroll(rememberScrollState()),
            ) {
                CloseButton(instantAction = true) {
                    CMAAnalytics.logAction(SCREEN, "onclick-CloseButton")
                    scope.launch { AnimateCloseDelay(onNavigate).run() }
                }
                Text(
                    text = stringResource(R.string.my_bill_title),
                    style = AppTypography.headline,
                    modifier = Modifier.padding(horizontal = AppDimens.screenPadding),
                )
                Spacer(modifier = Modifier.height(20.dp))
                if (status == ScreenLoadStatus.Loading) {
                    Loader()
                    return@Column
                }
                AnimatedVisibility(
                    visible = bill.dueType == "PAYMENT_DUE_WITH_PAST_DUE",
                    content = MyBillHomeScreenSingletons.pastDueLambda,
                )
                AnimatedVisibility(
                    visible = bill.deAuthState == "DE_AUTH_STATE_PREDEAUTH",
                    content = MyBillHomeScreenSingletons.deauthLambda,
                )
                AnimatedVisibility(
                    visible = bill.isManualBlocked == true,
                    content = MyBillHomeScreenSingletons.interruptionLambda,
                )
                val spotlightCards by viewModel.billingSpotlightCards.collectAsState(initial = null)
                DisplaySpotlightCard(cards = spotlightCards, onNavigate = onNavigate)
                Column(modifier = Modifier.padding(horizontal = AppDimens.screenPadding, vertical = 16.dp)) {
                    Text(text = stringResource(R.string.my_bill_amount_due), style = AppTypography.bodyRegular)
                    Text(
                        text = BillPayFormatter.formatCurrency(bill.totalAmountDue, bill.currencyCode),
                        style = AppTypography.headline,
                    )
                    if (!bill.dueDate.isNullOrEmpty() && bill.dueType != "NO_PAYMENT_DUE") {
                        Text(
                            text = stringResource(R.string.quick_pay_due_date, BillPayFormatter.formatDate(bill.dueDate)),
                            style = AppTypography.bodyRegular,
                        )
                    }
                    if (viewModel.formState.value.isNotificationDisplay && viewModel.paymentMessage.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(12.dp))
                        Text(text = viewModel.paymentMessage, style = AppTypography.bodyRegular)
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    PrimaryButton(
                        modifier = Modifier.fillMaxWidth().height(60.dp),
                        text = stringResource(R.string.my_bill_pay_now),
                        enabled = bill.isManualBlocked != true,
                    ) {
                        CMAAnalytics.logAction(SCREEN, "onclick-Make a payment")
                        // A new payment: the amount due, today, the default method (the stored summary keeps the last one's)
                        billPay.updateBillingDetails()
                        // The payment summary: amount (the amount due), date and method, each changeable there.
                        onNavigate(NavRoute.MyBillScreenToMakeAPaymentScreen.route + "/false/false")
                    }
                    Spacer(modifier = Modifier.height(24.dp))
                    Text(
                        text = stringResource(R.string.view_my_bill),
                        style = AppTypography.bodyBold,
                        modifier = ViewBillClickableModifier(true, viewModel).clickableViewBill(Modifier.padding(vertical = 12.dp)),
                    )
                    Text(
                        text = stringResource(R.string.my_bill_history),
                        style = AppTypography.bodyBold,
                        modifier = NoRippleClickableModifier(true, onNavigate).noRippleClickable(Modifier.padding(vertical = 12.dp)),
                    )
                    entry(stringResource(R.string.auto_pay)) {
                        CMAAnalytics.logClick("link_text", "auto_pay")
                        onNavigate(
                            when {
                                billPay.autoPayState.isLegacyCustomer -> NavRoute.AutoPayScreenToAutoPayLegacySettingsScreen.route
                                billPay.hasAutoPay() -> NavRoute.BillingHomeScreenToAutoPayScreen.route
                                else -> NavRoute.BillingHomeScreenToBillingEnrollInAutoPay.route
                            }
                        )
                    }
                    entry(stringResource(R.string.paperless_billing)) {
                        CMAAnalytics.logClick("link_text", "paperless_billing")
                        onNavigate(
                            if (billPay.isPaperless()) NavRoute.BillingHomeScreenToPaperlessBillingScreen.route
                            else NavRoute.BillingHomeScreenToPaperlessBillingEnrollScreen.route
                        )
                    }
                    Text(
                        text = stringResource(R.string.my_bill_manage_payment_methods),
                        style = AppTypography.bodyBold,
                        modifier = PaymentRouteClickableModifier("manage_payment_method", onNavigate)
                            .paymentRouteClickable(Modifier.padding(vertical = 12.dp)),
                    )
                    entry(stringResource(R.string.my_bill_preferences)) {
                        onNavigate(NavRoute.MyBillScreenToBillingPrefrencesScreen.route)
                    }
                    entry(stringResource(R.string.help_with_billing)) {
                        onNavigate(NavRoute.BillingHomeScreenToHelpWithBillingScreen.route)
                    }
                    Spacer(modifier = Modifier.height(AppDimens.bottomPadding))
                }
            }
        }
    }

    @Composable
    private fun entry(text: String, onClick: () -> Unit) {
        Text(
            text = text,
            style = AppTypography.bodyBold,
            modifier = Modifier.padding(vertical = 12.dp).clickable(onClick = onClick),
        )
    }
}
