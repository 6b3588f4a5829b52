/*
 * Shows the confirmation screen after a quick payment: the amount paid, the payment date and the
 * card used, and then one bottom area picked from the bill state. That area is an autopay or
 * paperless popup, a sliding autopay prompt panel, or a single continue button. Render loads its
 * inputs from BillPayViewModel, AutoPayViewModel and TroubleShootSharedViewModel in one-shot
 * effects, passes their navigation flows to onNavigate, and ties both view models' onStart and
 * onStop to the lifecycle. The private helpers are the click handlers: each logs analytics where
 * shown and either builds a route string for onNavigate or hands routing to AutoPayViewModel.
 * selectedMethodState is empty until its effect runs, so the first frame always draws the panel
 * branch or the button branch before any popup can appear.
 */
package billpay

import android.content.Context
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import autopay.AutoPayNavigation
import app.billpay.util.BillPayFormatter
import app.ui.UiEvent
import java.time.LocalDate
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.AlertPopup
import app.ui.components.BaseContainer
import app.ui.components.AutoPaySnackBar
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.ui.components.SnackBarState
import app.ui.components.ColorMode
import app.navigation.NavRoute
import app.theme.AppTypography
import app.theme.ColorPalette.backgroundColor as BackgroundColor
import app.theme.ColorPalette.buttonBorder as ButtonBorderColor
import app.theme.ColorPalette.panelBackground as PanelBackgroundColor
import app.theme.ColorPalette.textPrimary as PanelTextColor
import app.theme.AppDimens.spacingLarge as SpacingLarge
import app.theme.AppDimens.spacingMedium as SpacingMedium
import app.theme.AppDimens.spacingSmall as SpacingSmall
import app.theme.AppDimens.spaceExtraSmall as SpacingXSmall
import timber.log.Timber
import app.restart.TroubleShootSharedViewModel

object QuickPayThankYouScreen {
    /**
     * Tag for the Timber line written on ON_STOP.
     */
    private val logger = "PReview"

    /**
     * Overwritten on every composition of Render with the current owner's dispatcher, or with null
     * when no owner is provided.
     */
    private var onBackPressedDispatcher: OnBackPressedDispatcher? = null

    /**
     * Back-press handler that turns off back interception and then picks one of three routes from
     * the autopay state string and the entered payment amount.
     */
    private fun onProceedClicked(
        enabledState: MutableState<Boolean>,
        autoPayState: String,
        viewModel: BillPayViewModel,
        autoPayAmount: String,
        onNavigate: (String) -> Unit,
    ) {
        // Runs before navigating, so if this composition stays alive, another back press is not
        // routed here again while the first navigation is still pending.
        enabledState.value = false
        // Because of the short-circuit, autoPayAmount is parsed only when the state equals the
        // deauth string. For example, an entered amount of 40.0 against "50" gives 40 < 50, so the
        // deauth confirmation route is used, while "40" or lower would take the restoring-window
        // route. A non-numeric value in that state throws NumberFormatException.
        if (autoPayState == "DE_AUTH_STATE_DEAUTH" &&
            viewModel.billData.enteredAmount < autoPayAmount.toDouble()
        ) {
            onNavigate(NavRoute.ThankYouConfirmationToDeauthScreen.route)
        } else if (autoPayState == "DE_AUTH_STATE_DEAUTH" &&
            viewModel.billData.enteredAmount >= autoPayAmount.toDouble()
        ) {
            onNavigate(NavRoute.SplashToRestoringWindowScreen.route)
        } else {
            // Reached for any state other than the deauth string, including the empty default that
            // Render passes when description is not set.
            onNavigate(NavRoute.ConfirmationScreenToMyBillHomeScreen.route)
        }
    }

    /**
     * Handler for the panel's primary button. Outside troubleshooting it navigates by route
     * string; inside troubleshooting it leaves routing to AutoPayViewModel.
     */
    private fun onAutoPayPromptConfirmed(
        onNavigate: (String) -> Unit,
        amountDue: String,
        autoPayAmount: String,
        toAccount: String,
        index: Int,
        fromAccount: String,
        autoPayViewModel: AutoPayViewModel,
        type: String,
        isTroubleshootFlow: Boolean,
    ) {
        if (!isTroubleshootFlow) {
            CMAAnalytics.logAction("quickpay_card_information_payment_success", "autopay_prompt_lets_do_it")
            // Packs five values into slash-separated path segments. For example, amountDue "25.0",
            // index 3 and the other strings give
            // route/25.0/<autoPayAmount>/<toAccount>/3/<fromAccount>. Each value must be free of
            // "/" to stay in its own segment.
            onNavigate(
                NavRoute.CardInfoScreenToAutoPayBillingNotificationsScreen.route + "/" +
                    amountDue + "/" + autoPayAmount + "/" + toAccount + "/" + index + "/" + fromAccount,
            )
        } else {
            // type holds an encoded route. If decoding yields null, an empty route string is
            // passed instead, with the flag set to true.
            autoPayViewModel.navigateToRoute(true, AppUtil.decodeRoute<String>(type) ?: "")
        }
    }

    /**
     * Handler for the panel's secondary button. It goes to the bill home screen in both the normal
     * flow and the troubleshoot flow.
     */
    private fun onNoThanksClicked(onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction(
            "quickpay_card_information_payment_success",
            "autopay_prompt_no_thanks",
        )
        onNavigate(NavRoute.ThankYouScreenToMyBillHomeScreen.route)
    }

    /**
     * Picks the same three routes as onProceedClicked by the same rules, but leaves the
     * back-handler state untouched. The continue button in Render's last branch uses it.
     */
    private fun onAutoPayConfirm(
        autoPayState: String,
        viewModel: BillPayViewModel,
        autoPayAmount: String,
        onNavigate: (String) -> Unit,
    ) {
        if (autoPayState == "DE_AUTH_STATE_DEAUTH" &&
            viewModel.billData.enteredAmount < autoPayAmount.toDouble()
        ) {
            onNavigate(NavRoute.ThankYouConfirmationToDeauthScreen.route)
        } else if (autoPayState == "DE_AUTH_STATE_DEAUTH" &&
            viewModel.billData.enteredAmount >= autoPayAmount.toDouble()
        ) {
            onNavigate(NavRoute.SplashToRestoringWindowScreen.route)
        } else {
            onNavigate(NavRoute.ConfirmationScreenToMyBillHomeScreen.route)
        }
    }

    /**
     * Snack bar action. The troubleshoot flag is passed on as the isAutoPayEnabled argument.
     */
    private fun navigateToPaymentMethods(
        viewModel: AutoPayViewModel,
        isTroubleshootFlow: Boolean,
    ) {
        val autoPayNavigation = AutoPayNavigation.PaymentMethods
        viewModel.navigateToPaymentMethods(
            autoPayNavigation,
            isAutoPayEnabled = isTroubleshootFlow,
        )
    }

    /**
     * No-op passed as the snack bar's onClose.
     */
    private fun onEmptyClick() {}

    /**
     * Confirm action of the WITH_AP_NO_PB popup. It logs the click, then picks the next route.
     * With no saved payment methods it goes to add-payment. With saved methods, autopay
     * registration and no prompt showing, it jumps straight to billing notifications. Otherwise it
     * goes to choose-payment.
     */
    private fun onProceedWithoutChange(
        viewModel: BillPayViewModel,
        isAutopayRegistration: Boolean,
        promptVisible: Boolean,
        onNavigate: (String) -> Unit,
        amountDue: String,
        autoPayAmount: String,
        toAccount: String,
        index: Int,
        fromAccount: String,
    ) {
        val triggerSource = "lets_do_it_add_pb_to_ap"
        CMAAnalytics.logAction("lets_do_it_add_pb_to_ap", "onclick-Let's do it")
        CMAAnalytics.logClick("link_text", triggerSource)
        // Checked first, so a user without saved methods always reaches add-payment, whatever the
        // registration and prompt flags are.
        if (viewModel.billData.hasPaymentMethods) {
            // Both conditions must hold. If isAutopayRegistration is true but promptVisible is
            // also true, the choose-payment route is taken instead.
            if (isAutopayRegistration && !promptVisible) {
                onNavigate(
                    NavRoute.CardInfoScreenToAutoPayBillingNotificationsScreen.route + "/" +
                        amountDue + "/" + autoPayAmount + "/" + toAccount + "/" + index + "/" + fromAccount,
                )
            } else {
                // Only toAccount is carried into this route. The amount, date, index and
                // fromAccount are dropped.
                onNavigate(
                    NavRoute.ThankYouScreenEnrollInAutoPayToChoosePaymentScreen.route +
                        "/choose payment from enroll auto pay from thank you screen/" + toAccount,
                )
            }
        } else {
            // The route carries fixed path segments, so the caller's values are not passed to
            // add-payment.
            onNavigate(
                NavRoute.MyBillHomeScreenToAddPaymentOptionScreen.route +
                    "/false/true/choose payment from enroll auto pay",
            )
        }
    }

    /**
     * No-op passed as the last callback of the WITH_AP_NO_PB popup.
     */
    private fun onEmptyDismiss() {}

    /**
     * Dismiss action of the WITH_AP_NO_PB popup.
     */
    private fun skipPaymentSetup(viewModel: BillPayViewModel, onNavigate: (String) -> Unit) {
        val crn = "maybe_later_add_pb_to_ap"
        CMAAnalytics.logAction("maybe_later_add_pb_to_ap", "onclick-No thanks")
        CMAAnalytics.logClick("link_text", crn)
        // Clears the pending new payment method before leaving, so the next screen does not pick
        // it up.
        viewModel.clearNewPaymentMethodItem()
        onNavigate(NavRoute.PaymentFailureScreenToMyBillHomeScreen.route)
    }

    /**
     * No-op passed as the snack bar's onDismiss.
     */
    private fun onEmptyAction() {}

    /**
     * Confirm action of the NO_AP_WITH_PB popup. Its routing is the same as
     * onProceedWithoutChange, with the same three outcomes; only the analytics tag differs.
     */
    private fun onLetsDoItAddApToPb(
        viewModel: BillPayViewModel,
        isAutopayRegistration: Boolean,
        promptVisible: Boolean,
        onNavigate: (String) -> Unit,
        amountDue: String,
        autoPayAmount: String,
        toAccount: String,
        index: Int,
        fromAccount: String,
    ) {
        val triggerSource = "lets_do_it_add_ap_to_pb"
        CMAAnalytics.logAction("lets_do_it_add_ap_to_pb", "onclick-Let's do it")
        CMAAnalytics.logClick("link_text", triggerSource)
        if (viewModel.billData.hasPaymentMethods) {
            if (isAutopayRegistration && !promptVisible) {
                onNavigate(
                    NavRoute.CardInfoScreenToAutoPayBillingNotificationsScreen.route + "/" +
                        amountDue + "/" + autoPayAmount + "/" + toAccount + "/" + index + "/" + fromAccount,
                )
            } else {
                onNavigate(
                    NavRoute.ThankYouScreenEnrollInAutoPayToChoosePaymentScreen.route +
                        "/choose payment from enroll auto pay from thank you screen/" + toAccount,
                )
            }
        } else {
            onNavigate(
                NavRoute.MyBillHomeScreenToAddPaymentOptionScreen.route +
                    "/false/true/choose payment from enroll auto pay",
            )
        }
    }

    /**
     * No-op passed as the last callback of the NO_AP_WITH_PB popup.
     */
    private fun onEmptyConfirm() {}

    /**
     * Dismiss action of the NO_AP_WITH_PB popup. It follows the same steps as skipPaymentSetup
     * under a different analytics tag.
     */
    private fun onMaybeLaterAddPb(viewModel: BillPayViewModel, onNavigate: (String) -> Unit) {
        val triggerSource = "maybe_later_add_ap_to_pb"
        CMAAnalytics.logAction("maybe_later_add_ap_to_pb", "onclick-No thanks")
        CMAAnalytics.logClick("link_text", triggerSource)
        viewModel.clearNewPaymentMethodItem()
        onNavigate(NavRoute.PaymentFailureScreenToMyBillHomeScreen.route)
    }

    /**
     * Confirm action of the NO_AP_NO_PB popup. Its routing matches onProceedWithoutChange; only
     * the analytics tag differs.
     */
    private fun onLetsDoItEnrollApPb(
        viewModel: BillPayViewModel,
        isAutopayRegistration: Boolean,
        promptVisible: Boolean,
        onNavigate: (String) -> Unit,
        amountDue: String,
        autoPayAmount: String,
        toAccount: String,
        index: Int,
        fromAccount: String,
    ) {
        val triggerSource = "lets_do_it_enroll_in_ap_pb"
        CMAAnalytics.logAction("lets_do_it_enroll_in_ap_pb", "onclick-Let's do it")
        CMAAnalytics.logClick("link_text", triggerSource)
        if (viewModel.billData.hasPaymentMethods) {
            if (isAutopayRegistration && !promptVisible) {
                onNavigate(
                    NavRoute.CardInfoScreenToAutoPayBillingNotificationsScreen.route + "/" +
                        amountDue + "/" + autoPayAmount + "/" + toAccount + "/" + index + "/" + fromAccount,
                )
            } else {
                onNavigate(
                    NavRoute.ThankYouScreenEnrollInAutoPayToChoosePaymentScreen.route +
                        "/choose payment from enroll auto pay from thank you screen/" + toAccount,
                )
            }
        } else {
            onNavigate(
                NavRoute.MyBillHomeScreenToAddPaymentOptionScreen.route +
                    "/false/true/choose payment from enroll auto pay",
            )
        }
    }

    /**
     * Dismiss action of the NO_AP_NO_PB popup. It clears the pending payment method and then
     * returns to the bill home screen.
     */
    private fun onMaybeLaterEnrollApPb(viewModel: BillPayViewModel, onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction("maybe_later_enroll_in_ap_pb", "onclick-No thanks")
        CMAAnalytics.logClick("link_text", "maybe_later_enroll_in_ap_pb")
        viewModel.clearNewPaymentMethodItem()
        onNavigate(NavRoute.PaymentFailureScreenToMyBillHomeScreen.route)
    }

    /**
     * Entry composable. description and name double as routing inputs: description is compared
     * with the deauth state string, and name is parsed as a Double by the back and continue
     * handlers. amountDue must parse as a Double and autoPayAmount as an ISO date, or composition
     * throws. index is used both as a drawable resource ID and as a route segment.
     * troubleShootSharedViewModel has no default, so every caller must supply one.
     */
    @Composable
    fun Render(
        amountDue: String = "0.0",
        autoPayAmount: String = "",
        index: Int = 0,
        fromAccount: String = "",
        toAccount: String = "",
        onNavigate: (String) -> Unit = {},
        viewModel: BillPayViewModel = hiltViewModel(),
        enabled: Boolean = false,
        promptVisible: Boolean = false,
        caller: String = "",
        description: String = "",
        type: String = "",
        name: String = "0.0",
        autoPayViewModel: AutoPayViewModel = hiltViewModel(),
        navHostController: NavHostController? = null,
        troubleShootSharedViewModel: TroubleShootSharedViewModel,
        isOneTimeRegistration: String = "0.0",
        isAutopayRegistration: Boolean = false,
    ) {
        onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        val context: Context = LocalContext.current
        // Stays true until a back press clears it. It is remembered, so recomposition does not
        // turn the back handler back on.
        val autoPayEnabledState = remember { mutableStateOf(true) }
        // Holds the autopay/paperless status code that decides which popup is shown. It is empty
        // until the effect below fills it.
        var selectedMethodState = remember { mutableStateOf("") }
        // Reading .value here makes Render recompose when the autopay UI state changes.
        // isSaveSuccess in that state controls both the snack bar and the panel buttons.
        val autoPayUiState = autoPayViewModel.getPrimaryButtonStateUI().value
        // One remembered instance is shared by the popups and the panel's snack bar, so showing it
        // from any effect affects whichever of them is on screen.
        val snackBarState = remember { SnackBarState() }
        var isTroubleshootFlow by remember { mutableStateOf(false) }
        var troubleshootDetail by remember { mutableStateOf("") }
        var isOverlayVisible by remember { mutableStateOf(false) }
        val screenHeightDp = LocalConfiguration.current.screenHeightDp

        // A back press disables this handler and leaves the screen.
        BackHandler(enabled = autoPayEnabledState.value) {
            onProceedClicked(autoPayEnabledState, description, viewModel, name, onNavigate)
        }
        // A key of true means this collector starts once, when Render enters composition, and
        // stops when it leaves. It is not restarted on recomposition.
        LaunchedEffect(true) {
            viewModel.navigationEvents.collect { route -> onNavigate(route) }
        }
        // Keyed on the flag, so the snack bar is shown each time the flag changes to true, and not
        // when it goes back to false.
        LaunchedEffect(autoPayUiState.isSaveSuccess) {
            if (autoPayUiState.isSaveSuccess) {
                snackBarState.show()
            }
        }
        // Each loading event shows the snack bar. The event's contents are ignored.
        LaunchedEffect(true) {
            autoPayViewModel.getLoadingEventsFlow().collect { snackBarState.show() }
        }
        LaunchedEffect(true) {
            // Only NavigateTo events are forwarded. Any other UiEvent type is dropped.
            autoPayViewModel.getNavEventsFlow().collect { event -> if (event is UiEvent.NavigateTo) onNavigate(event.route) }
        }
        // Runs once. A later change to isOneTimeRegistration, amountDue or enabled does not
        // recompute the status.
        LaunchedEffect(true) {
            selectedMethodState.value =
                viewModel.getAutoPayPaperlessStatus(isOneTimeRegistration, amountDue, enabled)
        }
        // Keyed on the lifecycle owner, so a new owner removes the old observer and adds a fresh
        // one.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    // When an observer is added to a lifecycle that has already started, it is
                    // sent the missed ON_START, so this also runs right after the first
                    // composition.
                    viewModel.onStart(lifecycleOwner)
                    autoPayViewModel.onStart(lifecycleOwner)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    // Both view models are stopped, then the timer is cancelled.
                    viewModel.onStop(lifecycleOwner)
                    autoPayViewModel.onStop(lifecycleOwner)
                    viewModel.cancelQualtricsTimer()
                    Timber.tag(logger).d("QuickPayThankYouScreen : %s ", event)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            // Removing the observer on dispose stops the view models from receiving lifecycle
            // calls after the screen leaves.
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        // Starts false and is set to true in an effect after the first frame, so the panel's
        // AnimatedVisibility sees a change and plays its enter animation.
        var isPanelVisible by remember { mutableStateOf(false) }
        var infoMessage by remember { mutableStateOf("") }
        LaunchedEffect(true) {
            isPanelVisible = true
        }
        LaunchedEffect(true) {
            // The flow counts as troubleshooting exactly when the shared data is non-null.
            // deviceName falls back to an empty string.
            isTroubleshootFlow = troubleShootSharedViewModel.troubleShootData != null
            if (isTroubleshootFlow) {
                troubleshootDetail = troubleShootSharedViewModel.troubleShootData?.deviceName.orEmpty()
            }
            // The warning text is computed once from the same inputs as the routing logic and
            // shown only outside troubleshooting.
            infoMessage = viewModel.getThankYouWarning(
                enabled,
                amountDue,
                autoPayAmount,
                description,
                name,
                isOneTimeRegistration,
            )
        }
        // The key is re-read on every recomposition, so the effect restarts whenever getTimerState
        // returns a different value.
        LaunchedEffect(viewModel.getTimerState()) {
            viewModel.onTimerStateChanged(context)
        }

        // The edge colour switches to the panel colour once any popup or panel branch has set
        // isOverlayVisible.
        BaseContainer(
            backgroundColor = BackgroundColor,
            edgeColor = if (isOverlayVisible) PanelBackgroundColor else BackgroundColor,
            colorMode = ColorMode.COLOR_LIGHT,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .background(BackgroundColor)
                    .padding(top = SpacingLarge),
            ) {
                Column(modifier = Modifier.padding(start = SpacingMedium, end = SpacingMedium)) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Image(
                            painter = painterResource(2131231377),
                            contentDescription = "",
                            contentScale = ContentScale.Crop,
                        )
                        // The headline string depends on enabled.
                        Text(
                            text = stringResource(if (enabled) 2131953459 else 2131951627),
                            modifier = Modifier.padding(start = 16.dp),
                            style = AppTypography.headline,
                        )
                    }
                    Spacer(modifier = Modifier.height(SpacingLarge))
                    Text(text = stringResource(2131951712), style = AppTypography.bodyRegular)
                    Spacer(modifier = Modifier.height(SpacingSmall))
                    // Formats the paid amount in the bill's currency. The default "0.0" parses; a
                    // non-numeric amount throws.
                    Text(
                        text = BillPayFormatter.formatCurrency(
                            amountDue.toDouble(),
                            viewModel.billData.currencyCode,
                        ),
                        style = AppTypography.bodyBold,
                    )
                    Spacer(modifier = Modifier.height(SpacingMedium))
                    Text(text = stringResource(2131952104), style = AppTypography.bodyRegular)
                    Spacer(modifier = Modifier.height(SpacingSmall))
                    // Despite its name, autoPayAmount is the payment date (yyyy-MM-dd) here,
                    // while it is also sent into routes and getAutoPayMessage.
                    Text(
                        text = BillPayFormatter.formatLocalDate(LocalDate.parse(autoPayAmount)),
                        style = AppTypography.bodyBold,
                    )
                    Spacer(modifier = Modifier.height(SpacingMedium))
                    Text(text = stringResource(2131952804), style = AppTypography.bodyRegular)
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Treats index as a drawable resource ID for the card icon next to the
                        // account label.
                        Image(
                            painter = painterResource(index),
                            contentDescription = "card icon",
                            modifier = Modifier
                                .width(50.dp)
                                .height(35.dp),
                            contentScale = ContentScale.Crop,
                        )
                        Spacer(modifier = Modifier.width(SpacingXSmall))
                        Text(text = toAccount, style = AppTypography.bodyBold)
                    }
                }
                // Takes up all spare height, pushing the info text and the bottom area to the foot
                // of the column.
                Spacer(modifier = Modifier.weight(1f))
                // The info message is hidden in the troubleshoot flow even when the button is
                // enabled.
                if (viewModel.isButtonEnabled() && !isTroubleshootFlow) {
                    Column(modifier = Modifier.padding(start = SpacingMedium, end = SpacingMedium)) {
                        Text(text = infoMessage, style = AppTypography.bodyRegular)
                    }
                    Spacer(modifier = Modifier.height(SpacingMedium))
                }
                // Popups appear only for a non-empty status other than WITH_AP_WITH_PB. Those two
                // cases fall through to the panel or button checks below.
                if (selectedMethodState.value.isNotEmpty() && selectedMethodState.value != "WITH_AP_WITH_PB") {
                    // Set during composition. The new value is read by BaseContainer's edgeColor
                    // on the next recomposition, and nothing in this file sets it back to false.
                    isOverlayVisible = true
                    // Only three codes draw a popup. Any other non-empty status sets the overlay
                    // flag but matches no branch, so nothing is drawn here.
                    when (selectedMethodState.value) {
                        "WITH_AP_NO_PB" -> {
                            // The message varies by region through AppUtil.isEastRegion. Confirm
                            // goes through onProceedWithoutChange and dismiss through
                            // skipPaymentSetup.
                            AlertPopup(
                                true,
                                stringResource(2131952974),
                                stringResource(
                                    if (AppUtil.isEastRegion(viewModel.getRegion())) 2131953029 else 2131953285,
                                ),
                                snackBarState,
                                stringResource(2131952466),
                                {
                                    onProceedWithoutChange(
                                        viewModel, isAutopayRegistration, promptVisible, onNavigate,
                                        amountDue, autoPayAmount, toAccount, index, fromAccount,
                                    )
                                },
                                stringResource(2131952742),
                                { skipPaymentSetup(viewModel, onNavigate) },
                                { onEmptyDismiss() },
                                autoPayUiState,
                            )
                        }

                        "NO_AP_NO_PB" -> {
                            // Uses the named-argument form without the snack bar state or UI
                            // state. The message also varies by region.
                            AlertPopup(
                                showDialog = true,
                                title = stringResource(2131952974),
                                message = stringResource(
                                    if (AppUtil.isEastRegion(viewModel.getRegion())) 2131952149 else 2131953283,
                                ),
                                confirmText = stringResource(2131952466),
                                onConfirm = {
                                    onLetsDoItEnrollApPb(
                                        viewModel, isAutopayRegistration, promptVisible, onNavigate,
                                        amountDue, autoPayAmount, toAccount, index, fromAccount,
                                    )
                                },
                                dismissText = stringResource(2131952742),
                                onDismiss = { onMaybeLaterEnrollApPb(viewModel, onNavigate) },
                            )
                        }

                        "NO_AP_WITH_PB" -> {
                            // Unlike the other two popups, this message does not vary by region.
                            AlertPopup(
                                true,
                                stringResource(2131952974),
                                stringResource(2131953027),
                                snackBarState,
                                stringResource(2131952466),
                                {
                                    onLetsDoItAddApToPb(
                                        viewModel, isAutopayRegistration, promptVisible, onNavigate,
                                        amountDue, autoPayAmount, toAccount, index, fromAccount,
                                    )
                                },
                                stringResource(2131952742),
                                { onMaybeLaterAddPb(viewModel, onNavigate) },
                                { onEmptyConfirm() },
                                autoPayUiState,
                            )
                        }
                    }
                } else if (viewModel.billData.autoPayStatus == false &&
                    !viewModel.isButtonEnabled() && !promptVisible || isTroubleshootFlow
                ) {
                    // The condition above groups as (autoPayStatus == false && button disabled &&
                    // prompt hidden) || troubleshoot. So the troubleshoot flow alone shows this
                    // panel, and only an explicit false autopay status counts.
                    isOverlayVisible = true
                    // Fixed 283 dp sheet with rounded top corners. The animated content below
                    // fills it.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(283.dp)
                            .background(BackgroundColor),
                        shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                    ) {
                        // initialOffsetY of it starts the content one full height down, so it
                        // slides up over 400 ms while fading in.
                        AnimatedVisibility(
                            visible = isPanelVisible,
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(),
                            enter = slideInVertically(animationSpec = tween(400), initialOffsetY = { it })
                                .plus(fadeIn()),
                            exit = slideOutVertically(animationSpec = tween(400), targetOffsetY = { it }),
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .fillMaxHeight()
                                    .background(PanelBackgroundColor)
                                    .padding(top = 21.dp),
                            ) {
                                // In troubleshooting, the title is formatted with the account
                                // label.
                                val title = if (isTroubleshootFlow) {
                                    stringResource(2131952006, toAccount)
                                } else {
                                    stringResource(2131951631)
                                }
                                Text(
                                    text = title,
                                    modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
                                    color = PanelTextColor,
                                    textAlign = TextAlign.Start,
                                    style = AppTypography.panelTitle,
                                )
                                // The body shows the account label normally, and the device name
                                // in the troubleshoot flow.
                                if (!isTroubleshootFlow) {
                                    Text(
                                        text = stringResource(2131951636, toAccount),
                                        modifier = Modifier.padding(20.dp),
                                        color = PanelTextColor,
                                        textAlign = TextAlign.Start,
                                        style = AppTypography.bodyRegular,
                                    )
                                } else {
                                    Text(
                                        text = stringResource(2131952861, troubleshootDetail),
                                        modifier = Modifier.padding(20.dp),
                                        color = PanelTextColor,
                                        textAlign = TextAlign.Start,
                                        style = AppTypography.bodyRegular,
                                    )
                                }
                            }
                            // The Column and this Box both fill the panel and overlap. The Box
                            // bottom-aligns its rows below the text.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .fillMaxHeight()
                                    .padding(bottom = 20.dp),
                                contentAlignment = Alignment.BottomCenter,
                            ) {
                                // The snack bar row and the button row below use the same padding
                                // and alignment, so they occupy the same spot.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(start = 20.dp, top = 40.dp, end = 20.dp, bottom = 29.dp),
                                    verticalAlignment = Alignment.Bottom,
                                ) {
                                    // The snack bar's action opens payment methods, passing the
                                    // troubleshoot flag through.
                                    AutoPaySnackBar(
                                        snackBarState = snackBarState,
                                        onDismiss = { onEmptyAction() },
                                        onAction = { navigateToPaymentMethods(autoPayViewModel, isTroubleshootFlow) },
                                        onClose = { onEmptyClick() },
                                    )
                                }
                                // After a successful save the buttons are removed, leaving the
                                // snack bar that the save effect shows.
                                if (!autoPayUiState.isSaveSuccess) {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(start = 20.dp, top = 40.dp, end = 20.dp, bottom = 29.dp),
                                        verticalAlignment = Alignment.Bottom,
                                    ) {
                                        // The label depends on the troubleshoot flow, and the
                                        // click goes through onAutoPayPromptConfirmed, which
                                        // branches on the same flag.
                                        PrimaryButton(
                                            modifier = Modifier.weight(1f),
                                            text = if (isTroubleshootFlow) {
                                                stringResource(2131953343)
                                            } else {
                                                stringResource(2131952466)
                                            },
                                            horizontalPadding = 19.dp,
                                            verticalPadding = 19.dp,
                                            onClick = {
                                                onAutoPayPromptConfirmed(
                                                    onNavigate, amountDue, autoPayAmount, toAccount, index,
                                                    fromAccount, autoPayViewModel, type, isTroubleshootFlow,
                                                )
                                            },
                                        )
                                        Spacer(modifier = Modifier.width(SpacingMedium))
                                        // The label changes in troubleshooting, but the click
                                        // always goes through onNoThanksClicked to the bill home
                                        // screen.
                                        SecondaryButton(
                                            modifier = Modifier
                                                .width(160.dp)
                                                .height(60.dp)
                                                .weight(1f),
                                            text = stringResource(if (isTroubleshootFlow) 2131952724 else 2131952742),
                                            horizontalPadding = 19.dp,
                                            verticalPadding = 19.dp,
                                            colors = androidx.compose.material3.ButtonDefaults.buttonColors(containerColor = BackgroundColor),
                                            borderColor = ButtonBorderColor,
                                            textStyle = AppTypography.buttonText,
                                            onClick = { onNoThanksClicked(onNavigate) },
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reached when no popup status applies and the panel condition fails, for
                    // example when autopay status is true and the flow is not troubleshooting.
                    Column(modifier = Modifier.padding(start = SpacingMedium, end = SpacingMedium)) {
                        // Uses description as the autopay state and name as the amount to compare,
                        // the same inputs the back handler uses.
                        PrimaryButton(
                            text = stringResource(2131952767),
                            horizontalPadding = 18.5.dp,
                            verticalPadding = 18.5.dp,
                            onClick = { onAutoPayConfirm(description, viewModel, name, onNavigate) },
                        )
                        Spacer(modifier = Modifier.height(SpacingLarge))
                    }
                }
            }
        }
    }
}
