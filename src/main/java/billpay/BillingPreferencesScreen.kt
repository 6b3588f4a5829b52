/*
 * Renders the billing preferences page: an auto-pay card and a paperless card whose wording, icons
 * and actions depend on the preference state from preferenceViewModel, with a close button pinned
 * below them. On entering composition it registers a result listener that reloads the bill
 * account, logs one screen-view event chosen from the current preferences, and starts collectors
 * for the review-timer flow, BCP events and UI navigation events. A lifecycle observer wires
 * ON_START and ON_STOP into the view models and is removed through LifecycleDisposable when the
 * effect leaves composition. Taps either navigate by route string through onNavigate, after
 * writing flow flags into AppState and the back stack entry's saved state, or call viewModel
 * directly.
 */
package billpay

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.StandardText
import app.ui.ApiResult
import app.navigation.NavHelper
import app.navigation.NavRoute
import app.theme.AppTypography
import app.theme.ColorPalette.backgroundColor as BackgroundColor
import app.theme.ColorPalette.borderColor as BorderColor
import app.theme.ColorPalette.dividerColor as DividerColor
import app.theme.ColorPalette.linkColor as LinkColor
import app.theme.AppDimens.defaultPadding as PaddingDefault
import app.theme.AppDimens.paddingSmall as PaddingSmall
import app.theme.AppDimens.titleTopPadding as PaddingTitleTop
import app.theme.ColorPalette.secondaryText as SecondaryTextColor
import app.theme.AppDimens.spacingMedium as SpacingExpiryBottom
import app.theme.AppDimens.spacingLarge as SpacingExpiryTop
import app.theme.AppDimens.sectionSpacing as SpacingSection
import app.billpay.util.BillPayFormatter

/**
 * Screen for the auto-pay and paperless billing preferences. viewModel is scoped to MainActivity,
 * so its state and event flows are shared with other screens in that activity; preferenceViewModel is
 * scoped to this destination. The context must be a MainActivity, or the cast throws
 * ClassCastException.
 */
@Composable
fun BillingPreferencesScreen(
    onNavigate: (String) -> Unit = {},
    preferenceViewModel: BillPreferenceViewModel = hiltViewModel(),
    viewModel: BillPayViewModel = hiltViewModel(LocalContext.current as MainActivity),
    navController: NavController
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val activity = LocalContext.current as MainActivity
    // Null when no dispatcher owner is provided; the close button then does nothing on the
    // back-press branch because of the safe call.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Collecting with collectAsState makes every emission of preferenceStateFlow recompose this
    // screen, so all card text below is recalculated from the latest preference state.
    val uiState by preferenceViewModel.preferenceStateFlow.collectAsState()
    // One value serves as the analytics tag for tap events and as the tag that LifecycleDisposable
    // logs when the observer is removed.
    val tag = "billing_preferences"
    // Remembered so the same sheet state survives recomposition; PaymentStateCollector and the
    // save-success effect both change this one instance.
    val sheetState = remember { ExtendedBottomSheetState() }
    // This runs once when the screen enters composition, so the flag starts as false and is not
    // reset when the screen recomposes.
    LaunchedEffect(sheetState) {
        sheetState.setLoading(false)
    }

    // The constant key means this block runs once each time the screen enters composition, not on
    // recomposition.
    LaunchedEffect(true) {
        // Results posted under the preference-result route with the "/false" suffix are passed to
        // preferenceViewModel.
        NavHelper.observeResult(navController, "${NavRoute.PreferenceResult.route}/false") {
            // Each such result reloads the bill account, which then emits a new preference state
            // and recomposes the screen.
            preferenceViewModel.loadBillAccount()
        }
        when {
            preferenceViewModel.isAutoPayOrPaperBill() -> CMAAnalytics.logScreen("more_options_auto_pay_and_paperless_billing")
            !uiState.autoPayStatus.value && !uiState.paperBillStatus.value -> CMAAnalytics.logScreen("Mybill_Billing_prefences_both_off")
            uiState.autoPayStatus.value && uiState.paperBillStatus.value -> {
                CMAAnalytics.logScreen("Mybill_Billing_prefences_both_on")
                // Passes the same event name that BillingTimerCollector later uses when it shows
                // the survey popup.
                preferenceViewModel.checkQualtricsTimer("Mybill_Billing_prefences_both_on")
            }
            uiState.autoPayStatus.value -> CMAAnalytics.logScreen("Mybill_Billing_prefences_Auto_pay_on")
            uiState.paperBillStatus.value -> CMAAnalytics.logScreen("Mybill_Billing_prefences_paperlessBilling_on")
        }
    }
    // Collection restarts only if preferenceViewModel exposes a different timerCompleted flow instance.
    LaunchedEffect(preferenceViewModel.appReviewState) {
        // BillingTimerCollector shows the survey popup for each true value and only logs false
        // values.
        preferenceViewModel.appReviewState.collect(BillingTimerCollector(preferenceViewModel, activity))
    }

    // ON_START starts both view models, but ON_STOP stops only preferenceViewModel. ON_STOP also cancels
    // the survey timer, so the popup is not triggered while the screen is stopped. The observer is
    // registered again if the lifecycle owner changes.
    DisposableEffect(lifecycleOwner) {
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                preferenceViewModel.onStart(lifecycleOwner)
                viewModel.onStart(lifecycleOwner)
            } else if (event == Lifecycle.Event.ON_STOP) {
                preferenceViewModel.onStop(lifecycleOwner)
                preferenceViewModel.cancelQualtricsTimer()
            }
        }
        // Added inside the effect so that the LifecycleDisposable returned on the next line can
        // remove this exact observer instance.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        LifecycleDisposable(tag, lifecycleOwner, lifecycleObserver)
    }
    LaunchedEffect(true) {
        // Cancelled events make the sheet draggable; Empty events enable swiping and are handed
        // back to viewModel; other results are ignored.
        viewModel.bcpEvents.collect(PaymentStateCollector(sheetState, viewModel))
    }
    LaunchedEffect(true) {
        // Only UiEvent.NavigateTo events trigger navigation, with their route passed unchanged to
        // onNavigate; other event types are dropped.
        viewModel.uiEvents.collect(NavigationEventCollector(onNavigate))
    }

    // The key is the current isSaveSuccess value, so the effect restarts each time it flips;
    // loading is turned on only on the change to true, and a change back to false leaves the sheet
    // as it is.
    LaunchedEffect(viewModel.state.value.isSaveSuccess) {
        if (viewModel.state.value.isSaveSuccess) {
            sheetState.setLoading(true)
        }
    }

    BaseContainer {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(BackgroundColor)
        ) {
            // weight(1f) lets the scrolling content take all height left over after the
            // close-button column, which keeps that button at the bottom of the screen.
            Column(modifier = Modifier.fillMaxSize().weight(1f)) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                ) {
                    Text(
                        text = preferenceViewModel.getPaymentLabel(),
                        modifier = Modifier.padding(
                            start = PaddingDefault,
                            top = PaddingTitleTop,
                            end = PaddingDefault,
                            bottom = PaddingDefault
                        ),
                        style = AppTypography.screenTitle
                    )
                    // The payment-method box appears only when paper billing is enabled; its
                    // presence also decides the spacer height above the expiry message.
                    if (preferenceViewModel.isPaperBillEnabled()) {
                        Box(modifier = Modifier.padding(horizontal = PaddingDefault)) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .border(1.dp, BorderColor, RoundedCornerShape(20.dp))
                                    .padding(PaddingDefault),
                                contentAlignment = Alignment.Center
                            ) {
                                // NONE shows a prompt plus an add-payment link; every other type
                                // shows one centred label, the checking-account text for
                                // IS_CHECKING and the card text for anything else.
                                when (preferenceViewModel.getPayMethodType()) {
                                    BillPreferenceViewModel.PayMethodType.NONE -> {
                                        Column(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            Text(
                                                text = stringResource(R.string.billing_preference_no_payment_method),
                                                modifier = Modifier.padding(top = PaddingSmall),
                                                color = SecondaryTextColor,
                                                style = AppTypography.body
                                            )
                                            Text(
                                                text = stringResource(R.string.billing_preference_add_payment_method),
                                                modifier = with(SingleClickModifier(onNavigate)) {
                                                    // The link's click handling comes from the
                                                    // singleClickModifier extension provided inside the
                                                    // SingleClickModifier scope built from onNavigate.
                                                    Modifier.padding(top = PaddingSmall).singleClickModifier()
                                                },
                                                color = LinkColor,
                                                style = AppTypography.link
                                            )
                                        }
                                    }
                                    else -> {
                                        StandardText(
                                            text = stringResource(
                                                if (preferenceViewModel.getPayMethodType() == BillPreferenceViewModel.PayMethodType.IS_CHECKING) {
                                                    R.string.billing_preference_checking_account
                                                } else {
                                                    R.string.billing_preference_card
                                                }
                                            ),
                                            textAlign = TextAlign.Center,
                                            style = AppTypography.body
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // The expiry message is shown only when an expiry type is set and auto-pay is
                    // on; otherwise a single section spacer is used.
                    if (uiState.cardExpiryType.value.isNotEmpty() && uiState.autoPayStatus.value) {
                        Spacer(
                            modifier = Modifier.height(
                                if (preferenceViewModel.isPaperBillEnabled()) PaddingDefault else SpacingExpiryTop
                            )
                        )
                        StandardText(
                            modifier = Modifier.padding(start = PaddingDefault),
                            text = uiState.cardExpiryMsg.value,
                            color = if (uiState.cardExpiryType.value == "error") androidx.compose.ui.graphics.Color.Red else SecondaryTextColor
                        )
                        Spacer(modifier = Modifier.height(SpacingExpiryBottom))
                    } else {
                        Spacer(modifier = Modifier.height(SpacingSection))
                    }

                    Column(
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // These "on"/"off" strings, not booleans, are what the cards and
                        // gapBetweenBoxes receive.
                        val autoPayStatus = if(uiState.autoPayStatus.value) "on" else "off"
                        val paperBillStatus = if(uiState.paperBillStatus.value) "on" else "off"

                        if (!uiState.autoPayStatus.value) {
                            // Survey eligibility picks the title, and the subtitle is shown only
                            // when the account is neither survey-eligible nor paperless-eligible;
                            // in every other case it is empty.
                            val title = if (preferenceViewModel.isSurveyEligible) {
                                stringResource(R.string.billpay_switch_pref_check_paperless)
                            } else {
                                stringResource(R.string.billpay_auto_pay_enroll_header)
                            }
                            val subtitle = if (!preferenceViewModel.isSurveyEligible && !preferenceViewModel.isPaperlessEligible()) {
                                stringResource(R.string.bill_pay_and_paperless_enrollment_description)
                            } else {
                                ""
                            }
                            renderPreferenceCard(
                                image = R.drawable.ic_autopay_yellow_bg,
                                title = title,
                                subtitle = subtitle,
                                onClick = {
                                    CMAAnalytics.logAction(tag, "onclick-let’s do it")
                                    navController.currentBackStackEntry?.savedStateHandle?.set(
                                        "choose payment screen key",
                                        "choose payment from enroll auto pay"
                                    )
                                    navController.currentBackStackEntry?.savedStateHandle?.set(
                                        "autoPayStatus",
                                        uiState.autoPayStatus.value
                                    )
                                    CMAAnalytics.logAction("autopay_turn_on", "onclick-Let's do it")
                                    if (preferenceViewModel.getLegacyAccount()) {
                                        AppState.identifyChoosePaymentFlow = 2
                                        CMAAnalytics.logEvent(
                                            "autopay_turn_onroute",
                                            "Screen.BillingEnrollInAutoPayToChoosePaymentScreen.route"
                                        )
                                        onNavigate("${NavRoute.BillingEnrollInAutoPayToChoosePaymentScreen.route}/choose payment from enroll auto pay")
                                    } else {
                                        AppState.isFromAddCardFlow = true
                                        AppState.identifyChoosePaymentFlow = 4
                                        CMAAnalytics.logEvent(
                                            "autopay_turn_onroute",
                                            "Screen.CreditCardInfoLandingScreenToAddCardInfoScreen.route"
                                        )
                                        // The route appends false and true as path segments ahead
                                        // of the key string.
                                        onNavigate("${NavRoute.CreditCardInfoLandingScreenToAddCardInfoScreen.route}/false/true/choose payment from enroll auto pay")
                                    }

                                },
                                onRadioClick1 = autoPayStatus,
                                onRadioClick2 = paperBillStatus,
                                curv = "true"
                            )
                        } else {
                            // Legacy customers whose scheduled amount exceeds the amount already paid get the partial-payment card
                            val isAccountCurrent = uiState.deauthStatus.value == "DE_AUTH_STATE_NONE" &&
                                uiState.pastDueAmount.value == 0.0
                            // All five conditions must hold. For example, a legacy, current
                            // account with a scheduled amount of 120.0 and a paid amount of 50.0
                            // gets the partial card; the same account with a paid amount of 0.0
                            // does not.
                            val showPartialAmount = uiState.isLegacyCustomer && isAccountCurrent &&
                                uiState.autoPaidAmount != null &&
                                uiState.scheduledAutoAmount.value > uiState.autoPaidAmount.value &&
                                uiState.autoPaidAmount.value > 0.0
                            // The partial branch formats totalAmountDue when it is above zero and
                            // otherwise autoPaidAmount, for example 50.0 when nothing is due; the
                            // amount-due branch is only reached with totalAmountDue above zero, so
                            // its inner choice always picks totalAmountDue; otherwise only the
                            // card name is shown.
                            var description = if (showPartialAmount) {
                                String.format(
                                    stringResource(R.string.billing_preference_auto_pay_partial_amount),
                                    BillPayFormatter.formatAmount(
                                        (if (uiState.totalAmountDue.value > 0.0) uiState.totalAmountDue else uiState.autoPaidAmount).value.toString()
                                    ),
                                    uiState.autoPaidDueDate.value,
                                    uiState.autoCardName.value
                                )
                            } else if (uiState.totalAmountDue.value > 0.0 && uiState.autoPaidDueDate.value.isNotEmpty()) {
                                String.format(
                                    stringResource(R.string.billing_preference_auto_pay_amount_due),
                                    BillPayFormatter.formatAmount(
                                        (if (uiState.totalAmountDue.value > 0.0) uiState.totalAmountDue else uiState.autoPaidAmount).value.toString()
                                    ),
                                    uiState.autoPaidDueDate.value,
                                    uiState.autoCardName.value
                                )
                            } else {
                                stringResource(R.string.billing_preference_auto_pay_card, uiState.autoCardName.value)
                            }
                            // The expiry suffix goes only onto the amount-due description, and
                            // only when the expiry type is not "error" and an expiry date is
                            // present; the partial and card-only descriptions never get it.
                            if (!showPartialAmount && uiState.totalAmountDue.value > 0.0 && uiState.autoPaidDueDate.value.isNotEmpty()) {
                                if (uiState.cardExpiryType.value == "warning" || uiState.cardExpiryType.value != "error") {
                                    if (uiState.autoCardExpireDate.value.isNotEmpty()) {
                                        description += String.format(
                                            stringResource(R.string.billing_preference_card_expires),
                                            uiState.autoCardExpireDate.value
                                        )
                                    }
                                }
                            }
                            // The partial case switches both the icon and the title; every other
                            // auto-pay-on case uses the standard icon and title.
                            val iconId = if (showPartialAmount) R.drawable.ic_autopay_partial else R.drawable.ic_autopay_yellow_bg
                            val title = stringResource(
                                if (showPartialAmount) R.string.billing_preference_auto_pay_partial else R.string.billing_preference_auto_pay_on
                            )
                            // An expired card is reported in the separate details field instead of
                            // in the description, which is why the description skips the expiry
                            // date for "error".
                            val errorText = if (uiState.cardExpiryType.value == "error") {
                                String.format(
                                    stringResource(R.string.billing_preference_card_expired),
                                    uiState.autoCardExpireDate.value
                                )
                            } else {
                                ""
                            }
                            // Legacy customers get a different edit label, matching the website
                            // link and the image passed to the card below.
                            val buttonText = stringResource(
                                if (uiState.isLegacyCustomer) R.string.billing_preference_edit_legacy else R.string.billing_preference_edit
                            )
                            renderPreferenceCardWithoutBox(
                                image = iconId,
                                title = title,
                                subtitle = description,
                                details = errorText,
                                subtitle2 = buttonText,
                                onClick = {
                                    CMAAnalytics.logAction(tag, "onclick-edit auto pay")
                                    onNavigate("${NavRoute.EditAutoPay.route}/true")
                                },
                                onRadioClick1 = autoPayStatus,
                                onRadioClick2 = paperBillStatus,
                                curv = "true",
                                isLegacy = uiState.isLegacyCustomer.toString(),
                                // Legacy customers edit AutoPay on the website.
                                showImage = uiState.isLegacyCustomer,
                                url = preferenceViewModel.getGrandfatheredLink(),
                                label = tag
                            )
                        }
                        // When both preferences are on, the cards are separated by a divider with
                        // 11dp above and 9dp below; in every other combination the gap height
                        // comes from gapBetweenBoxes for that on/off pair, in dp.
                        if (uiState.autoPayStatus.value && uiState.paperBillStatus.value) {
                            Spacer(modifier = Modifier.height(11.dp))
                            Divider(
                                modifier = Modifier.padding(start = PaddingDefault, end = PaddingDefault),
                                color = DividerColor,
                                thickness = 1.dp
                            )
                            Spacer(modifier = Modifier.height(9.dp))
                        } else {
                            Spacer(modifier = Modifier.height(gapBetweenBoxes(autoPayStatus, paperBillStatus).dp))
                        }
                        if (!uiState.paperBillStatus.value) {
                            // Paperless eligibility picks both title and subtitle: eligible
                            // accounts get the switch title with no subtitle, others the enroll
                            // header with a description.
                            val title = if (preferenceViewModel.isPaperlessEligible()) {
                                stringResource(R.string.billpay_switch_pref_paperless)
                            } else {
                                stringResource(R.string.billpay_bill_enroll_header)
                            }
                            val subtitle = if (preferenceViewModel.isPaperlessEligible()) {
                                ""
                            } else {
                                stringResource(R.string.billing_preference_paperless_description)
                            }
                            renderPreferenceCard (
                                image = R.drawable.ic_paperless_yellow_bg,
                                title = title,
                                subtitle = subtitle,
                                onClick = {
                                    CMAAnalytics.logAction(tag, "onclick-let’s do it")
                                    CMAAnalytics.logAction(
                                        "paperlessbilling_enroll",
                                        "onclick-Let's do it"
                                    )
                                    if (preferenceViewModel.isPaperlessEligible()) {
                                        viewModel.setAutoPayState(false)
                                    } else {
                                        onNavigate(NavRoute.PaperlessEnroll.route)
                                    }
                                 },
                                onRadioClick1 = autoPayStatus,
                                onRadioClick2 = paperBillStatus,
                                apiState = viewModel.state.value
                            )
                        } else {
                            renderPreferenceCardWithoutBox(
                                image = R.drawable.ic_paperless_yellow_bg,
                                title = stringResource(R.string.billing_preference_paperless_on),
                                subtitle = stringResource(
                                    R.string.billing_preference_paperless_email,
                                    uiState.paperLessEmail.value
                                ),
                                subtitle2 = stringResource(R.string.billing_preference_edit_paperless),
                                onClick = {
                                    CMAAnalytics.logAction(tag, "onclick-edit paperless billing")
                                    onNavigate(NavRoute.EditPaperless.route)
                                },
                                onRadioClick1 = autoPayStatus,
                                onRadioClick2 = paperBillStatus
                            )
                        }
                    }
                }
            }
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // With either preference on, closing pops back through the dispatcher; with both
                // off it navigates to the bill pay home route.
                CloseButton(
                    onClick = {
                        if (preferenceViewModel.isAutoPayOrPaperBill()) {
                            onBackPressedDispatcher?.onBackPressed()
                        } else {
                            onNavigate(NavRoute.BillPayHome.route)
                        }
                    }
                )
            }
        }
    }
}
