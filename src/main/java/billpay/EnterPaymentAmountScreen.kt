/*
 * Lets the user type a payment amount for the bill held in the view model, under a prompt sentence
 * chosen from that bill's state. Each keystroke is checked and formatted into mAmountValue. On
 * Done the text is parsed into enteredAmount. Amounts of at least 1.0 are stored in the view model
 * before the screen navigates away, and smaller ones show an error until the next keystroke.
 * keyboardImeVisible reports keyboard visibility, which drives focus. A lifecycle observer
 * forwards start and stop events to the view model while the screen is composed. The text size
 * reported by the resizing field sets the vertical offset of the "$" sign.
 */
package billpay

import android.text.SpannableStringBuilder
import android.view.ViewTreeObserver
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.navigation.NavHostController
import app.ui.components.BaseContainer
import app.ui.components.AutoResizableTextField
import app.ui.components.CloseButton
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.AppFonts
import app.theme.ColorPalette
import app.theme.Typography
import app.talvelia.toAnnotatedString
import app.billpay.util.BillPayFormatter

/**
 * Has no fields of its own, so all screen state lives in Render's remembered slots or in the view
 * model.
 */
object EnterPaymentAmountScreen {

    /**
     * Requires billPayViewModel.billData to be non-null, because it is dereferenced with !! during
     * composition. isFromSummary only picks the navigation taken after a valid amount, and
     * isAutoPay is only passed on inside that route.
     */
    @Composable
    fun Render(onNavigate: (String) -> Unit = {},
                                      billPayViewModel: BillPayViewModel = hiltViewModel(),
                                      navController: NavHostController,
                                      isFromSummary :Boolean = false,
                                      isAutoPay: Boolean = false,
    ) {

        val lifecycleOwner = LocalLifecycleOwner.current
        val focusRequester = remember { FocusRequester() }
        val focusManager = LocalFocusManager.current
        var shouldClearFocusOnOpen by remember { mutableStateOf(true) }
        // Stays 0.sp until the field reports a shrunk size through shrunkFontSizeCallBack, so the
        // "$" sign starts with no top padding.
        var textSize by remember { mutableStateOf(0.sp) }
        // Set to true when Done is pressed with an amount below 1.0. Every keystroke sets it back
        // to false, which hides the error text.
        val isErrorRemoved = remember { mutableStateOf(false) }
        // Switches to textStyle22 on the first keystroke that passes the character checks, and
        // nothing switches it back.
        val currencyStyle = remember { mutableStateOf(Typography.textStyle21) }
        // Top offset of the currency sign follows the amount's text size, halved above 54.dp
        val density = LocalDensity.current
        var offsetCustint = with(density) { textSize.toDp() }
        // Worked example: a size that converts to 40.dp is used as is, while one that converts to
        // 60.dp becomes 60 - 30 = 30.dp.
        if (offsetCustint > 54.dp) {
            offsetCustint = offsetCustint - offsetCustint / 2
        }
        // Read only by the first BackHandler, which turns itself off through this flag after it
        // navigates.
        var backEnabled = remember { mutableStateOf(true) }
        // The State changes when the keyboard shows or hides, and that change restarts the focus
        // effect below.
        val isKeyboardVisible = keyboardImeVisible()
        val billData = billPayViewModel.billData


        // Starts from totalAmountDue as text, for example 12.5 gives "12.5". A due of
        // 0.0 gives "0.0", which the field shows as empty.
        var mAmountValue by remember { mutableStateOf<String>(billData?.totalAmountDue.toString()) }
        // Parsed only in onDoneCallBack, so it stays 0.0 until Done is pressed. The error
        // condition also needs isErrorRemoved, so this 0.0 alone shows no error.
        var enteredAmount by remember { mutableStateOf<Double>(0.0) }

        // Holds the prompt sentence, which may contain HTML markup from the string resources. The
        // first matching case below fills it in.
        var amount = ""

        // The order of cases matters: no amount due, then the two de-auth states, then past due,
        // then a partial payment in progress, else the entire amount. The last branch is the
        // negation of the one before, so once the chain reaches it the prompt is always filled.
        if (billPayViewModel.billData!!.totalAmountDue == 0.0) {
            amount = stringResource(R.string.you_have_no_payment_due)+"."
        } else if (billPayViewModel.billData!!.deAuthState == "DE_AUTH_STATE_PREDEAUTH") {
            amount = stringResource(
                R.string.enter_payment_prompt_service_suspension,
                billPayViewModel.billData!!.pastDueAmountText
            )
        } else if (billPayViewModel.billData!!.deAuthState == "DE_AUTH_STATE_DEAUTH") {
            amount = stringResource(
                R.string.enter_payment_prompt_service_suspended,
                billPayViewModel.billData!!.pastDueAmountText
            )
        } else if (billPayViewModel.billData!!.dueType == "PAYMENT_DUE_WITH_PAST_DUE") {
            amount = stringResource(
                R.string.scheduledpayment_enter_payment_amount_text,
                billPayViewModel.billData!!.totalAmountDueText,
                billPayViewModel.billData!!.pastDueAmountText
            )
        } else if (billPayViewModel.isInProgress()) {
            // Worked example: a due of 80.0 with 30.0 entered leaves 50.0, shown as "$50.00". An
            // entry above the due goes negative and is clamped to 0, shown as "$0".
            var amountdue =
                billPayViewModel.billData!!.totalAmountDue - billPayViewModel.getEnteredAmount()
            if (amountdue <= 0.0) {
                amountdue = 0.0
            }
            var formattedAmount = ""
            if (amountdue == 0.0) {
                formattedAmount = "$0"
            } else {
                formattedAmount =
                        "$"+String.format("%.2f", amountdue)
            }
            amount = stringResource(
                R.string.enter_payment_paying_partial_amount,
                formattedAmount
            )+"."
        } else if (!billPayViewModel.isInProgress()) {
            amount = stringResource(
                R.string.enter_payment_paying_entire_amount,
                billPayViewModel.billData!!.totalAmountDueText
            )
        }
        // The constant key runs this once per entry into composition. Nothing is logged when the
        // bill name is empty, and otherwise the first matching case picks the screen name.
        LaunchedEffect(key1 = true) {
            if (billPayViewModel.billData!!.name.isNotEmpty()) {
                if (billPayViewModel.billData!!.totalAmountDue == 0.0) {
                    CMAAnalytics.logScreen("Mybill_makeapayment_enter_payment_amount_no_payment_due")
                } else  if (billPayViewModel.billData!!.deAuthState == "DE_AUTH_STATE_DEAUTH") {
                    CMAAnalytics.logScreen("billing_deauth_service_suspended_enterpaymentamount")
                }else if (!billPayViewModel.isInProgress()){

                    CMAAnalytics.logScreen("Mybill_makeapayment_enter_payment_amount_amount_due")
                }             else if (billPayViewModel.billData!!.dueType == "PAYMENT_DUE_WITH_PAST_DUE") {
                    CMAAnalytics.logScreen("Mybill_makeapayment_enterpaymentamount_past_due_+30")
                } else if (billPayViewModel.isInProgress()){
                    CMAAnalytics.logScreen("Mybill_makeapayment_enter_payment_amount_with_Scheduled_payment")
                } else {
                    CMAAnalytics.logScreen("Mybill_makeapayment_enter_payment_amount_no_payment_due")
                }


            }

        }
        // React to keyboard visibility changes
        LaunchedEffect(isKeyboardVisible.value) {
            // A change of key cancels and restarts this effect, so when the keyboard toggles
            // quickly only the state that lasts 500 ms acts on focus.
            delay(500L)

            if (isKeyboardVisible.value) {
                // Request focus while the keyboard is visible
                focusRequester.requestFocus()
            } else {
                // Clear focus if the keyboard is not visible, but only if not in first run
                if (shouldClearFocusOnOpen.not()) {
                    focusManager.clearFocus()
                }
            }

            // After the first run, later hides clear the focus
            shouldClearFocusOnOpen = false
        }


        // Keyed on lifecycleOwner, so the observer is removed and added again if the owner
        // changes.
        DisposableEffect(lifecycleOwner) {
            // Propagate lifecycle events
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    billPayViewModel.onStart(lifecycleOwner)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    billPayViewModel.onStop(lifecycleOwner)
                }
            }

            // Add and remove observer
            lifecycleOwner.lifecycle.addObserver(observer)

            onDispose {
                // Logged every time this screen leaves composition, before the observer is
                // removed.
                CMAAnalytics.logEvent("myaccount_billing", "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        /**
         * Behavior:
         * - Triggered on back press or system back gesture.
         * - Calls navigation callback with the route of `EnterPaymentScreenToMyBillHomeScreen`.
         * - Disables this handler by updating `backEnabled` state.
         */
        BackHandler(enabled = backEnabled.value ) {
            // Runs in a new scope on the main thread that is not tied to this composition, so the
            // navigation still runs if the screen is disposed first.
            CoroutineScope(Dispatchers.Main).launch {

                    onNavigate(NavRoute.EnterPaymentScreenToMyBillHomeScreen.route)
                    backEnabled.value = false

            }
        }

        BaseContainer {
            Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.white)
                        .padding(
                            start = AppDimens.horizontalPadding,
                            top = 27.dp,
                            end = AppDimens.horizontalPadding
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                        text = stringResource(R.string.enter_payment_amount),
                        textAlign = TextAlign.Start,
                        style = Typography.textStyle2,
                )

                Spacer(modifier = Modifier.height(AppDimens.spacingSmall))

                // Turns HTML tags in the prompt into spans, which toAnnotatedString then converts
                // for the Compose Text. Wrapping the prompt in SpannableStringBuilder and calling
                // toString gives back the same plain string.
                val styledText = HtmlCompat.fromHtml(
                        SpannableStringBuilder(amount).toString(),
                        HtmlCompat.FROM_HTML_MODE_COMPACT
                )

                Text(
                        text = styledText.toAnnotatedString(),
                        textAlign = TextAlign.Start,
                        style = Typography.textStyle37
                )

                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))

                Row(
                        modifier = Modifier.padding(end = 2.dp),
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // The top padding from offsetCustint moves the "$" down to line up with the
                    // resized amount text.
                    Box(
                            modifier = Modifier.padding(top = offsetCustint),
                            contentAlignment = Alignment.Center
                    ) {
                        Text("$", textAlign = TextAlign.Start, style = currencyStyle.value)
                    }

                    Spacer(modifier = Modifier.width(AppDimens.spacingSmall))

                    // The field shows blank while mAmountValue is "0.0", which is its starting
                    // value when nothing is due.
                    AutoResizableTextField(
                            modifier = Modifier.focusRequester(focusRequester),
                            fontWeight = FontWeight.Medium,
                            inputValue = if (mAmountValue == "0.0") "" else mAmountValue,
                            inputValueChanged = { amt ->
                                if (amt.isNotEmpty()) {
                                    // A lone comma, or text that the view model flags as having
                                    // special characters, leaves mAmountValue unchanged.
                                    if (amt == "," || billPayViewModel.containsSpecialChar(
                                                    amt
                                            )
                                    ) {
                                        // Ignore invalid input
                                    } else {
                                        // Grouping commas are stripped before the length checks.
                                        // Worked example: "1,234.5" becomes "1234.5", which splits
                                        // into "1234" and "5" and is accepted. "12345" and "1.234"
                                        // are rejected.
                                        val amountValue = amt.replace(",", "")
                                        currencyStyle.value = Typography.textStyle22

                                        if (amountValue.contains(".")) {
                                            val str = amountValue.split(".")
                                            // A second dot makes str.size above 2. Because the
                                            // text contains a dot, split always gives at least two
                                            // parts, so str[1] exists.
                                            if (str.size > 2 || str[0].length > 4 || str[1].length > 2) {
                                                // Ignore input exceeding 2-decimal precision or more than 4 integers
                                            } else {
                                                mAmountValue =
                                                        BillPayFormatter.formatAmount(amountValue)
                                            }
                                        } else if (amountValue.length > 4) {
                                            // Ignore input exceeding 4-digit integer limit
                                        } else {
                                            mAmountValue =
                                                    BillPayFormatter.formatAmount(amountValue)
                                        }
                                    }
                                } else {
                                    // In this branch amt is empty, since the field was cleared.
                                    // The empty text is stored as is, so the field shows blank.
                                    if (amt != "," && !billPayViewModel.containsSpecialChar(
                                                    amt
                                            )
                                    ) {
                                        mAmountValue = amt
                                    }
                                }
                                isErrorRemoved.value = false
                            },
                            shrunkFontSizeCallBack = { newTextSize -> textSize = newTextSize },
                            onDoneCallBack = {
                                enteredAmount = if (mAmountValue.isNotEmpty()) {
                                    if (mAmountValue.length == 1 && mAmountValue.contains(".")) {
                                        0.0
                                    } else BillPayFormatter.normalizeAmount(mAmountValue).toDouble()
                                }else{
                                    0.0
                                }


                                if (enteredAmount >= 1.0) {
                                    billPayViewModel.insertBillingDetails(enteredAmount,"entered amount")
                                    if (isFromSummary){
                                        // Builds the route with a literal false segment followed
                                        // by isAutoPay. For example, isAutoPay true gives the
                                        // route plus "/false/true".
                                        onNavigate(NavRoute.MyBillScreenToMakeAPaymentScreen.route+"/"+false+"/"+isAutoPay)
                                    }else {
                                        navController.popBackStack()
                                    }
                                } else {
                                    isErrorRemoved.value = true
                                }
                            }
                    )
                }

                // Shown only after a failed Done and until the next keystroke resets
                // isErrorRemoved.
                if (enteredAmount < 1.0 && isErrorRemoved.value) {
                    Spacer(modifier = Modifier.height(11.dp))
                    Text(
                            text = stringResource(R.string.enter_payment_amount_error),
                            textAlign = TextAlign.Start,
                            style = TextStyle(
                                    color = ColorPalette.errorRed,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = AppFonts.fontFamily,
                                    lineHeight = 20.sp
                            )
                    )
                }

                // The weighted spacer takes the remaining height, which pushes the close button to
                // the bottom of the column.
                Spacer(modifier = Modifier.weight(1f))

                CloseButton(onClick = {
                    billPayViewModel.viewModelScope.launch(Dispatchers.Main) {
                        // The pop waits 200 ms in the view model's scope, which outlives this
                        // composition.
                        delay(200)
                        navController.popBackStack()
                    }
                })
            }
        }
        // Always enabled, and uses the same delayed pop as the close button.
        BackHandler(enabled = true) {
            billPayViewModel.viewModelScope.launch(Dispatchers.Main) {
                delay(200)
                navController.popBackStack()
            }
        }
    }

    /**
     * Returns a State that updates as the on-screen keyboard shows or hides, by checking the root
     * window insets before each draw of the current view.
     */
    @Composable
    fun keyboardImeVisible(): State<Boolean> {
        val view = LocalView.current
        var isImeVisible by remember { mutableStateOf(false) }
        // Keyed on the window info. The listener is removed on dispose, so one listener at most
        // stays attached per key.
        DisposableEffect(LocalWindowInfo.current) {
            // Re-check the IME visibility before every draw
            val listener = ViewTreeObserver.OnPreDrawListener {
                // Insets that are unavailable give null, which counts as not visible.
                isImeVisible = ViewCompat.getRootWindowInsets(view)
                    ?.isVisible(WindowInsetsCompat.Type.ime()) == true
                // Returning true lets the pending draw go ahead.
                true
            }
            view.viewTreeObserver.addOnPreDrawListener(listener)
            onDispose {
                view.viewTreeObserver.removeOnPreDrawListener(listener)
            }
        }
        // Wraps the latest value in a State, so the caller's LaunchedEffect can key on its value.
        return rememberUpdatedState(isImeVisible)
    }
}
