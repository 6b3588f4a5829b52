/*
 * Builds a Compose form for adding a checking account to bill pay. It asks for the account holder
 * name, routing number, account number and nickname, and also shows save and default checkboxes,
 * terms links and a submit button. Field text lives in view-model state holders. Error flags,
 * focus-loss counters and the submitted flag are remembered locally, so a field's "empty" or
 * "incomplete" error appears only after a submit or after focus has left that field more than
 * once. Routing and account edits drive the view model's bank lookup, validation and nickname
 * fill. Lifecycle ON_START resets the card view model and starts view-model observation, and
 * ON_STOP stops it. Navigation and bottom-sheet open or close arrive as flows from the view model
 * and are collected in launched effects.
 */
package billpay

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import app.billpay.util.BillPayFormatter
import app.restart.TroubleShootSharedViewModel
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillCommunicationPreferenceInfo
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.BaseContainer
import app.ui.components.CustomTextField
import app.ui.components.ExtendedBottomSheet
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.LinkText
import app.ui.components.LinkTextData
import app.ui.components.standardButton
import app.ui.components.StandardText
import kotlinx.coroutines.launch
import shared.SharedViewModel
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import timber.log.Timber
import billpay.BillPayEvent

/**
 * How `source` is used: it selects autopay mode, is forwarded to the view model on ON_START, and
 * picks the submit label and branch. It also decides whether the default checkbox appears, is
 * passed to onBack when the header link is tapped, and goes with the retry event. `isDefault` is
 * only forwarded to the view model. `onBack` receives every string the view model emits on
 * `navigationEvents`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddCheckingAccountScreen(
    onBack: (String) -> Unit = {},
    viewModel: AddCheckingAccountViewModel = hiltViewModel(),
    addCardViewModel: AddCardInfoViewModel = hiltViewModel(),
    sharedViewModel: SharedViewModel = hiltViewModel(),
    troubleShootSharedViewModel: TroubleShootSharedViewModel = hiltViewModel(),
    navController: NavController,
    source: String = "choose payment from make payment",
    isDefault: Boolean = false
) {
    // Null when no dispatcher owner is provided, in which case tapping the back arrow does
    // nothing.
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val focusManager = LocalFocusManager.current
    // Sits in the composable body, so it runs again on every recomposition, as do the setAutoPay
    // and setIsDefault calls below.
    addCardViewModel.setNavController(navController)
    // Starts true. When it is false, the nickname field is no longer placed, focus is cleared, and
    // a valid submit in the plain add flow starts troubleshooting instead of submitting.
    var savePaymentMethod by remember { mutableStateOf(true) }
    // These four flags start true, so an untouched form counts as incomplete. They change only
    // through each field's onValueChange (or, for the nickname, through blur and submit), never
    // from the initial view-model values.
    var isNameEmpty by remember { mutableStateOf(true) }
    var isRoutingNumberIncomplete by remember { mutableStateOf(true) }
    var isAccountNumberIncomplete by remember { mutableStateOf(true) }
    var isNickNameInvalid by remember { mutableStateOf(true) }
    // Set true by the submit button. Any accepted routing or account edit sets it back to false,
    // which hides the incomplete-field errors again until the next submit or a second focus loss.
    var isSubmitted by remember { mutableStateOf(false) }
    // An error is shown only while a counter is above 1. For example, an empty name after one blur
    // gives count 1 and no error, and after a second blur gives count 2 and the error shows.
    // Counters only grow and are never reset here.
    var nameFocusLostCount by remember { mutableIntStateOf(0) }
    var routingFocusLostCount by remember { mutableIntStateOf(0) }
    var accountFocusLostCount by remember { mutableIntStateOf(0) }
    var nickNameFocusLostCount by remember { mutableIntStateOf(0) }
    // Holds the message returned by addCardViewModel.validateNickName. A non-empty message drives
    // the nickname's secondary error and marks the nickname invalid. Any nickname edit clears it.
    var nickNameError by remember { mutableStateOf("") }
    val scrollState = rememberScrollState()
    // Shown only for the manage-payment-method source when autopay is enrolled without an autopay
    // method. It is passed to submitCheckingAccount in both submit branches.
    var defaultChecked by remember { mutableStateOf(false) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Autopay mode is true when `source` equals one of the six listed strings. For example,
    // "manage_payment_method" gives true, while the default "choose payment from make payment"
    // gives false. The mode picks the analytics screen name, hides the save checkbox, and affects
    // the button label and the submit branch.
    viewModel.setAutoPay(
        source.isNotEmpty() && source == "choose payment from enroll auto pay" ||
            source == "choose payment from edit auto pay" ||
            source == "manage_payment_method" ||
            source == "manage_delete_mop_edit_auto_pay_no_mop_add_new_mop" ||
            source == "choose payment from auto pay mop switch" ||
            source == "choose payment from enroll auto pay from thank you screen"
    )
    viewModel.setIsDefault(isDefault)
    // Read as a plain value each recomposition, so loading changes reach this screen only when
    // something else recomposes it.
    val uiState = viewModel.uiStateFlow.value
    val sheetState = remember { ExtendedBottomSheetState() }
    // Set true only when the account field loses focus with text while the routing number is
    // shorter than 9 characters. It forces the routing error on and blocks submit. An accepted
    // routing edit clears it.
    var isRoutingNumberRequired by remember { mutableStateOf(false) }
    // These hold the results of validateCheckingAccountInputs from the two blur handlers. Every
    // accepted routing edit resets both, and account edits reset the account one. Only
    // isAccountNumberVerified is passed to submit.
    var isRoutingNumberVerified by remember { mutableStateOf(false) }
    var isAccountNumberVerified by remember { mutableStateOf(false) }

    // Keyed on a constant, so it runs once each time the screen enters composition, logging one of
    // two screen names depending on autopay mode.
    LaunchedEffect(true) {
        if (!viewModel.isAutoPay) {
            CMAAnalytics.logScreen("billing_ach_add_checking_account")
        } else {
            CMAAnalytics.logScreen("billing_ach_add_checking_autopay")
        }
    }
    // Re-runs whenever either invalid flag changes and logs one screen per flag that is true, so
    // two logs are written when both are true at once.
    LaunchedEffect(viewModel.isRoutingNumberInvalid, viewModel.isAccountNumberInvalid) {
        if (viewModel.isRoutingNumberInvalid) {
            CMAAnalytics.logScreen("bankvalidation_routingnumber")
        }
        if (viewModel.isAccountNumberInvalid) {
            CMAAnalytics.logScreen("bankvalidation_accountnumber")
        }
    }
    // Only opens the sheet when loading starts. Closing it is left to `bottomSheetEvents`.
    LaunchedEffect(uiState.isLoading) {
        if (uiState.isLoading) {
            sheetState.isOpen = true
        }
    }
    // Runs on first composition and on every toggle. Focus is cleared when unchecked because the
    // nickname field stops being placed. The shared listener is notified only when it is non-null.
    LaunchedEffect(savePaymentMethod) {
        if (!savePaymentMethod) {
            focusManager.clearFocus()
        }
        sharedViewModel.checkingAccountListener?.onSaveChanged(savePaymentMethod)
        Timber.tag("AutoPayFailure").d("Checking account isSaved:%s", savePaymentMethod)
    }
    // collect suspends for as long as the screen is composed, forwarding each emitted route string
    // to onBack.
    LaunchedEffect(true) {
        viewModel.navigationEvents.collect { onBack(it) }
    }
    // Each emitted Boolean opens or closes the bottom sheet directly.
    LaunchedEffect(true) {
        viewModel.bottomSheetEvents.collect { sheetState.isOpen = it }
    }
    // The observer is re-registered whenever the lifecycle owner changes and removed on dispose,
    // so each ON_START and ON_STOP pair reaches the view models once.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                // Runs on every ON_START, including a return from another screen. The source is
                // updated before observation starts, and the card view model's state, fields and
                // error message are reset each time.
                viewModel.updateSource(source)
                addCardViewModel.resetState()
                addCardViewModel.clearFields()
                viewModel.startObserving(lifecycleOwner)
                addCardViewModel.setErrorMessage("")
                viewModel.setNavController(navController)
            } else if (event == Lifecycle.Event.ON_STOP) {
                // Pairs with startObserving on ON_START, so observation is active only between
                // start and stop.
                viewModel.stopObserving(lifecycleOwner)
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // The inner column scrolls and takes all remaining height, so the header, fields, terms text
    // and submit button all scroll together.
    BaseContainer {
        Column(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f)
                    .padding(start = AppDimens.spacingSmall, end = AppDimens.spacingSmall)
                    .verticalScroll(scrollState)
            ) {
                Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The arrow sends a system back press through the dispatcher. The text link at
                    // the other end of the row calls onBack(source) directly instead.
                    Image(
                        painter = painterResource(2131231060),
                        contentDescription = "",
                        modifier = Modifier
                            .width(11.8.dp)
                            .height(20.dp)
                            .composed { clickable { onBackPressedDispatcher?.onBackPressed() } },
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    StandardText(
                        modifier = Modifier.composed { clickable { onBack(source) } },
                        text = stringResource(2131951974),
                        style = Typography.linkText
                    )
                }
                Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
                StandardText(
                    text = stringResource(2131951685),
                    textAlign = TextAlign.Center,
                    style = Typography.headline
                )
                // When the view model flags a duplicate, the banner sits between two 20dp spacers.
                // Otherwise a single 39dp spacer keeps the fields roughly in the same place.
                if (viewModel.isDuplicateAccount) {
                    LaunchedEffect(viewModel.isDuplicateAccount) {
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    Box {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .border(1.dp, ColorPalette.border, RoundedCornerShape(20.dp))
                                .padding(horizontal = 5.dp, vertical = 15.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Column {
                                Row {
                                    Image(
                                        painter = painterResource(2131231248),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .padding(start = 12.dp, end = 12.dp)
                                            .size(30.dp)
                                            .align(Alignment.Top)
                                    )
                                    Column(modifier = Modifier.align(Alignment.CenterVertically)) {
                                        StandardText(
                                            modifier = Modifier.padding(end = 3.dp),
                                            text = "This checking account is already in our system",
                                            textAlign = TextAlign.Center,
                                            style = Typography.errorTitle
                                        )
                                        StandardText(
                                            modifier = Modifier.padding(top = 3.dp, end = 3.dp),
                                            text = "Please double check your information",
                                            color = Color.Black,
                                            textAlign = TextAlign.Center,
                                            style = Typography.errorBody
                                        )
                                    }
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                } else {
                    Spacer(modifier = Modifier.height(39.dp))
                }
                // The name error shows when the name is empty and either the form was submitted or
                // focus has left the field more than once.
                CustomTextField(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(2131952699),
                    fieldType = BillType.NAME,
                    nameError = isNameEmpty && isSubmitted || isNameEmpty && nameFocusLostCount > 1,
                    value = viewModel.accountHolderState.value,
                    imeAction = ImeAction.Next,
                    onValueChange = {
                        isNameEmpty = it.isEmpty()
                        if (it.isNotEmpty() && it.length <= 27) {
                            viewModel.accountHolderState.value = it
                        } else if (it.isEmpty()) {
                            viewModel.accountHolderState.value = ""
                            isNameEmpty = true
                        }
                    },
                    onFocusChange = { focused ->
                        if (!focused) {
                            nameFocusLostCount++
                        }
                    }
                )
                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                // Scope tied to this composition, so validation launched from the blur handlers is
                // cancelled when the screen leaves composition.
                val scope = rememberCoroutineScope()
                // The routing error combines three cases: incomplete and submitted, incomplete
                // after more than one blur, or required by an account blur. The secondary error
                // comes straight from the view model's invalid flag.
                CustomTextField(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(2131952967),
                    fieldType = BillType.ROUTING_NUMBER,
                    routingError = isRoutingNumberIncomplete && isSubmitted ||
                        isRoutingNumberIncomplete && routingFocusLostCount > 1 ||
                        isRoutingNumberRequired,
                    routingSecondaryError = viewModel.isRoutingNumberInvalid,
                    value = viewModel.routingNumberState.value,
                    imeAction = ImeAction.Next,
                    showLeadingIcon = true,
                    showInfoIcon = true,
                    infoTitle = stringResource(2131952243),
                    infoDescription = stringResource(2131952968),
                    onValueChange = {
                        if (it.isNotEmpty() && it.length <= 9 && viewModel.routingRegex.matches(it)) {
                            viewModel.routingNumberState.value = it
                            viewModel.setRoutingNumberInvalid(false)
                            viewModel.setAccountNumberInvalid(false)
                            isRoutingNumberRequired = false
                            isRoutingNumberVerified = false
                            isSubmitted = false
                            isAccountNumberVerified = false
                            viewModel.setDuplicateAccount(false)
                            // At exactly 9 characters the bank lookup runs. A shorter value clears
                            // the nickname, so a nickname built from a previous bank is not kept.
                            if (it.length >= 9) {
                                viewModel.onRoutingNumberChanged(viewModel.routingNumberState.value)
                            } else {
                                viewModel.nickNameState.value = ""
                            }
                            try {
                                // Incomplete means fewer than 9 characters. For example,
                                // "12345678" gives true and a nine-character value gives false.
                                isRoutingNumberIncomplete = it.length < 9
                            } catch (e: NumberFormatException) {
                                Timber.tag("exception").v("NumberFormatException")
                            }
                        } else if (it.isEmpty()) {
                            viewModel.routingNumberState.value = ""
                            isRoutingNumberIncomplete = true
                        }
                    },
                    leadingIconRes = if (viewModel.routingNumberState.value.length < 9) 2131230942
                    else BillPayFormatter.getBankIconRes(viewModel.bankDetailsState.value.bankImage),
                    onFocusChange = { focused ->
                        if (!focused) {
                            // Counts every blur, then validates only when the routing number is
                            // full, the form is not in a submitted state, and the number is not
                            // already flagged invalid.
                            routingFocusLostCount++
                            if (viewModel.routingNumberState.value.length >= 9 && !isSubmitted &&
                                !viewModel.isRoutingNumberInvalid
                            ) {
                                // Runs in the composition scope, and the result is stored once the
                                // suspend call returns.
                                scope.launch {
                                    isRoutingNumberVerified = viewModel.validateCheckingAccountInputs()
                                }
                            }
                        }
                    }
                )
                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                // The account error follows the same rule as the name field: incomplete and
                // submitted, or incomplete after more than one blur.
                CustomTextField(
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(2131951678),
                    fieldType = BillType.ACCOUNT_NUMBER,
                    accountError = isAccountNumberIncomplete && isSubmitted ||
                        isAccountNumberIncomplete && accountFocusLostCount > 1,
                    accountSecondaryError = viewModel.isAccountNumberInvalid,
                    value = viewModel.accountNumberState.value,
                    imeAction = ImeAction.Next,
                    showInfoIcon = true,
                    infoTitle = stringResource(2131952240),
                    infoDescription = stringResource(2131951680),
                    onValueChange = {
                        if (it.isNotEmpty() && it.length <= 17 && viewModel.routingRegex.matches(it)) {
                            viewModel.accountNumberState.value = it
                            viewModel.setAccountNumberInvalid(false)
                            isAccountNumberVerified = false
                            isSubmitted = false
                            viewModel.setDuplicateAccount(false)
                            if (it.isNotEmpty()) {
                                isNickNameInvalid = false
                                // Bank names longer than 7 characters go through truncateBankName
                                // before building the nickname. Shorter names are used unchanged.
                                val bankName = if (viewModel.bankDetailsState.value.bankName.length > 7) {
                                    viewModel.truncateBankName(viewModel.bankDetailsState.value.bankName)
                                } else {
                                    viewModel.bankDetailsState.value.bankName
                                }
                                // With at least 4 account characters and a full routing number,
                                // the nickname becomes the bank name, a hyphen and the last four
                                // characters. For example, bank "Bank" with account "123456789"
                                // gives "Bank-6789". Otherwise the nickname is cleared. Either
                                // way, any nickname typed earlier is replaced.
                                if (it.length >= 4 && viewModel.routingNumberState.value.length >= 9) {
                                    isNickNameInvalid = false
                                    viewModel.nickNameState.value =
                                        bankName + "-" + it.substring(it.length - 4, it.length)
                                } else {
                                    viewModel.nickNameState.value = ""
                                }
                            }
                            try {
                                // Incomplete means fewer than 4 characters, so "123" is incomplete
                                // and "1234" is not.
                                isAccountNumberIncomplete = it.length < 4
                            } catch (e: NumberFormatException) {
                                Timber.tag("exception").v("NumberFormatException")
                            }
                        } else if (it.isEmpty()) {
                            viewModel.accountNumberState.value = ""
                            isAccountNumberIncomplete = true
                        }
                    },
                    onFocusChange = { focused ->
                        if (!focused) {
                            // When both numbers are long enough, validation runs only if the form
                            // is not submitted and the routing number is complete and not invalid.
                            // When the account has text but the routing number is short, the
                            // routing field is marked required instead.
                            accountFocusLostCount++
                            if (viewModel.routingNumberState.value.length >= 9 &&
                                viewModel.accountNumberState.value.length >= 4
                            ) {
                                if (!isSubmitted && !isRoutingNumberIncomplete && !viewModel.isRoutingNumberInvalid) {
                                    scope.launch {
                                        isAccountNumberVerified = viewModel.validateCheckingAccountInputs()
                                    }
                                }
                            } else if (viewModel.accountNumberState.value.isNotEmpty() &&
                                viewModel.routingNumberState.value.length < 9
                            ) {
                                isRoutingNumberRequired = true
                            }
                        }
                    }
                )
                // The save checkbox exists only outside autopay. In autopay the remembered
                // savePaymentMethod stays at its starting value of true, so the nickname field is
                // always placed.
                if (!viewModel.isAutoPay) {
                    Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
                    Row(verticalAlignment = Alignment.Top) {
                        // Turning off minimum touch-target enforcement lets the checkbox occupy
                        // exactly 20dp by 20dp instead of being padded out.
                        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                            Checkbox(
                                checked = savePaymentMethod,
                                onCheckedChange = {
                                    focusManager.clearFocus()
                                    savePaymentMethod = it
                                },
                                modifier = Modifier.width(20.dp).height(20.dp),
                                colors = CheckboxDefaults.colors(
                                    checkedColor = ColorPalette.primary,
                                    uncheckedColor = ColorPalette.primary
                                )
                            )
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        Column {
                            Text(
                                text = stringResource(2131952980),
                                style = Typography.checkboxLabel
                            )
                        }
                    }
                }
                Spacer(
                    modifier = Modifier
                        .height(if (viewModel.isAutoPay) AppDimens.spacingMedium else 7.dp)
                        .alpha(if (!savePaymentMethod && !viewModel.isAutoPay) 0f else 1f)
                )
                // showWhen keeps the field's space when not saving but stops placing it, and the
                // stored nickname value is kept. Its errors are reported only while saving.
                CustomTextField(
                    modifier = Modifier.fillMaxWidth().showWhen(savePaymentMethod),
                    label = stringResource(2131952722),
                    fieldType = BillType.NICK_NAME,
                    otherError = savePaymentMethod &&
                        (isNickNameInvalid && isSubmitted || isNickNameInvalid && nickNameFocusLostCount > 1),
                    otherSecondaryError = nickNameError.isNotEmpty(),
                    value = viewModel.nickNameState.value,
                    imeAction = ImeAction.Done,
                    onValueChange = {
                        isNickNameInvalid = it.isEmpty()
                        nickNameError = ""
                        if (it.isNotEmpty() && it.length <= 13) {
                            viewModel.nickNameState.value = it
                        } else if (it.isEmpty()) {
                            viewModel.nickNameState.value = ""
                            isNickNameInvalid = true
                        }
                    },
                    onFocusChange = { focused ->
                        if (!focused) {
                            if (viewModel.nickNameState.value.isNotEmpty()) {
                                nickNameError = addCardViewModel.validateNickName(viewModel.nickNameState.value)
                                isNickNameInvalid = nickNameError.isNotEmpty()
                            }
                            nickNameFocusLostCount++
                        }
                    }
                )
                Spacer(modifier = Modifier.weight(1f))
                // The default checkbox appears only for the manage-payment-method source when the
                // view model reports autopay enrollment but no autopay payment method.
                if (source == "manage_payment_method" && viewModel.isAutoPayEnrolled &&
                    !viewModel.hasAutoPayPaymentMethod
                ) {
                    Spacer(modifier = Modifier.height(AppDimens.spacingExtraLarge))
                    Row(verticalAlignment = Alignment.Top) {
                        CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                            Checkbox(
                                checked = defaultChecked,
                                onCheckedChange = {
                                    focusManager.clearFocus()
                                    defaultChecked = it
                                },
                                modifier = Modifier.width(20.dp).height(20.dp),
                                colors = CheckboxDefaults.colors(
                                    checkedColor = ColorPalette.primary,
                                    uncheckedColor = ColorPalette.primary
                                )
                            )
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        Column {
                            Text(
                                text = stringResource(2131953220),
                                style = Typography.autoPayLabel
                            )
                            Spacer(modifier = Modifier.height(AppDimens.spacingHuge))
                        }
                    }
                }
                Spacer(modifier = Modifier.height(AppDimens.spacingExtraLarge))
                // Empty config values fall back to fixed addresses in the link list below.
                val termsUrl = ConfigState.getConfigItemByKey("billpay_tos")
                val privacyUrl = ConfigState.getConfigItemByKey("optimum_privacy_policy_url")
                // Segments are shown in list order as one run of text. Segments without a tag are
                // plain text.
                LinkText(
                    linkTextData = listOf(
                        LinkTextData(text = stringResource(2131951951)),
                        // A link: its text is the URL opened, displayText what is shown, the tag
                        // the annotation the tap is matched by.
                        LinkTextData(text = " " + stringResource(2131952848) + " "),
                        LinkTextData(
                            displayText = stringResource(2131951926),
                            text = if (termsUrl.isEmpty()) {
                                "https://www.provider.example/pages/Online-BillPay-Terms-of-Service.html"
                            } else {
                                termsUrl
                            },
                            annotation = "billpay_tos",
                            tag = "billpay_tos"
                        ),
                        LinkTextData(text = " " + stringResource(2131951725)),
                        LinkTextData(text = " " + stringResource(2131952923) + " "),
                        LinkTextData(
                            displayText = stringResource(2131952788),
                            text = if (privacyUrl.isEmpty()) {
                                "https://www.provider.example/terms-of-service/privacy/Customer-Privacy/customer-privacy-policy"
                            } else {
                                privacyUrl
                            },
                            annotation = "optimum_privacy_policy_url",
                            tag = "optimum_privacy_policy_url"
                        ),
                        LinkTextData(text = stringResource(2131953108))
                    ),
                    style = Typography.footnote
                )
                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
                Box(modifier = Modifier.fillMaxWidth()) {
                    Row(modifier = Modifier.fillMaxWidth().padding(bottom = AppDimens.spacingLarge)) {
                        // Retry sends TryAgain together with the current source, and the other
                        // sheet callbacks do nothing.
                        ExtendedBottomSheet(
                            extendedSheetState = sheetState,
                            onExpand = {},
                            onDismiss = {},
                            onRetry = { viewModel.onEvent(BillPayEvent.TryAgain, source) },
                            onCollapse = {}
                        )
                    }
                    // The button is composed only while not loading, so it cannot be pressed again
                    // during a submit. Loading also opens the sheet.
                    if (!uiState.isLoading) {
                        Row(modifier = Modifier.fillMaxWidth().padding(bottom = AppDimens.spacingLarge)) {
                            // Every click first validates the nickname, clears focus and marks the
                            // form submitted. In the plain add flow (not update, not autopay,
                            // source not manage-payment-method), the click always takes the first
                            // branch, whether or not the fields are valid. In every other flow,
                            // any invalid flag stops the click there, and only a fully valid form
                            // reaches the callback submit in the else branch.
                            standardButton(
                                modifier = Modifier.height(60.dp).fillMaxWidth(),
                                text = stringResource(
                                    if (viewModel.isUpdateFlow) {
                                        2131952251
                                    } else if (!viewModel.isAutoPay && source != "manage_payment_method") {
                                        2131952087
                                    } else {
                                        2131952978
                                    }
                                ),
                                onClick = {
                                    nickNameError = addCardViewModel.validateNickName(viewModel.nickNameState.value)
                                    isNickNameInvalid =
                                        nickNameError.isNotEmpty() || viewModel.nickNameState.value.isEmpty()
                                    focusManager.clearFocus()
                                    isSubmitted = true
                                    if (!viewModel.isUpdateFlow && !viewModel.isAutoPay &&
                                        source != "manage_payment_method" ||
                                        isRoutingNumberRequired ||
                                        viewModel.isRoutingNumberInvalid ||
                                        viewModel.isAccountNumberInvalid ||
                                        isNameEmpty ||
                                        isRoutingNumberIncomplete ||
                                        isAccountNumberIncomplete ||
                                        isNickNameInvalid ||
                                        viewModel.isDuplicateAccount
                                    ) {
                                        // This check leaves out the nickname, so when saving is
                                        // unchecked, troubleshooting can start even without a
                                        // valid nickname.
                                        if (!isNameEmpty && !isRoutingNumberIncomplete && !isAccountNumberIncomplete &&
                                            !isRoutingNumberRequired && !viewModel.isRoutingNumberInvalid &&
                                            !viewModel.isAccountNumberInvalid && !viewModel.isDuplicateAccount
                                        ) {
                                            // Records whether the account is being saved before
                                            // either path runs.
                                            viewModel.checkingSelectedState.value = savePaymentMethod
                                            if (savePaymentMethod) {
                                                // Autopay selection is cleared before the nickname
                                                // check, so it is cleared even when an invalid
                                                // nickname then blocks the submit.
                                                sharedViewModel.clearAutoPaySelection()
                                                if (!isNickNameInvalid) {
                                                    viewModel.submitCheckingAccount(defaultChecked, isAccountNumberVerified)
                                                }
                                            } else {
                                                viewModel.startTroubleShoot(troubleShootSharedViewModel)
                                            }
                                        }
                                    } else {
                                        // Runs only when no invalid flag is set. On success with a
                                        // non-empty bill-pay account name, communication
                                        // preferences are saved, and payment methods are refreshed
                                        // once that save reports true.
                                        viewModel.submitCheckingAccount(defaultChecked, isAccountNumberVerified) { success ->
                                            if (success) {
                                                // With an empty account name, the preference save
                                                // and the refresh are both skipped, although the
                                                // submit itself has already succeeded.
                                                if (AppState.billPayAccountName.isNotEmpty()) {
                                                    val billPayAccountName = AppState.billPayAccountName
                                                    val billingAccountNumber = addCardViewModel.billingAccountNumber
                                                    addCardViewModel.savePaymentPreferences(
                                                        BillCommunicationPreferenceInfo(
                                                            billingAccountNumber,
                                                            true,
                                                            billPayAccountName,
                                                            true,
                                                            true
                                                        ),
                                                        AppState.billPayAccountName,
                                                        addCardViewModel.accountId.value,
                                                        addCardViewModel.accountType.value,
                                                        viewModel.nickNameState.value,
                                                        2131230942,
                                                        addCardViewModel.billingAccountNumber,
                                                        "Checking",
                                                        true,
                                                        true
                                                    ) { saved ->
                                                        if (saved) {
                                                            // Uses the card view model's account id, type and
                                                            // billing number, the same values passed to the
                                                            // preference save.
                                                            viewModel.refreshPaymentMethods(
                                                                addCardViewModel.accountId.value,
                                                                addCardViewModel.accountType.value,
                                                                addCardViewModel.billingAccountNumber
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
                }
            }
        }
    }
}

// Keeps the measured size but only places the content when visible.
fun Modifier.showWhen(visible: Boolean): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // The reported size is always the measured size, whatever the value of `visible`. For example,
    // a field measured at 300 by 56 pixels still takes 300 by 56 pixels when hidden. Unplaced
    // content is neither drawn nor reached by pointer input.
    layout(placeable.width, placeable.height) {
        if (visible) {
            placeable.place(0, 0)
        }
    }
}
