/*
 * Renders the billing landing screen as a Compose UI inside a single object. It collects a network
 * status flow from the quick pay view model to choose what to show: a looping loading animation,
 * or an amount-due summary above a rail of four rows that each navigate through the onNavigate
 * callback. A lifecycle observer loads the screen's data on ON_START and stops both view models on
 * ON_STOP. A one-time effect picks an analytics screen name from the quick pay state and then
 * fades the content in. The two click modifiers share one debounce interval.
 */
package billpay

import app.ui.components.CloseButton
import app.ui.components.tinyButton
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.navigation.NavRoute
import app.billpay.util.BillPayFormatter
import billpay.BillPayViewModel
import billpay.QuickPayViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay
import timber.log.Timber
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import network.NetworkStatus

/**
 * Billing Home Screen
 *
 * Landing page of billing section
 * - Shows account amount due, status
 * - Pay with quick pay button
 */
object BillingHomeScreen {
    
    // Navigation callback
    private var navigationCallback: ((String) -> Unit)? = null

    // Navigation state management
    private object NavigationState {
        /**
         * Shared by both click modifiers. A click is accepted only if more than this many
         * milliseconds have passed since the last accepted click on the same element. For example,
         * taps at t, t+800 and t+1001 run the first and third only, and a tap at exactly t+1000 is
         * also dropped because the check is strict.
         */
        const val DEBOUNCE_DELAY_MS = 1000L
    }

    /**
     * Main entry point for Billing Home Screen
     */
    @Composable
    fun renderBillingHome(
        onNavigate: (String) -> Unit = {},
        billPay: BillPayViewModel = hiltViewModel(LocalContext.current as MainActivity),
        quickPay: QuickPayViewModel = hiltViewModel(),
        navController: NavHostController
    ) {
        // Both values come from LocalContext, so this screen must be hosted in MainActivity. Any
        // other host makes this cast throw ClassCastException, and the default billPay argument
        // casts the same way.
        val context = LocalContext.current
        val activity = LocalContext.current as MainActivity
        // These calls sit directly in the composable body, so they run again on every
        // recomposition, not only when the screen first appears.
        AppUtil.checkDeviceHealth(activity)
        AppState.identifySaveCardFlow = false
        val lifecycleOwner = LocalLifecycleOwner.current
        // The back-press dispatcher can be null when no owner is provided. Every handler that
        // receives it goes through onBackPressed, which uses a safe call.
        val drawer = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // Read during composition and passed to the auto pay rail row as topIconActive. The click
        // handler instead calls hasAutoPay again at click time.
        val isAutoPay = billPay.hasAutoPay()

        // Set up navigation callback for use in click handlers
        navigationCallback = onNavigate
        
        // Hands quickPay the same navigation lambda and controller on each composition, so work
        // started in that view model can navigate from this screen.
        quickPay.setOnNavigateTo(onNavigate)
        quickPay.setNavController(navController)
        
        // State management
        val isBillingFlagState = remember { mutableStateOf(false) }
        // Starts empty, and the screen-name effect assigns it. The review collector reads it only
        // when the timer completes, so it passes whatever value the assignment has produced by
        // then.
        var screenName = ""
        
        // Fades both content branches from 0 to 1 over 500 ms with linear easing once
        // isBillingFlagState turns true. That flag is set 200 ms after the screen-name effect
        // logs, so the content is fully visible about 700 ms after that effect starts.
        val alpha by animateFloatAsState(
            targetValue = if (isBillingFlagState.value) 1f else 0f,
            animationSpec = tween(durationMillis = 500, easing = LinearEasing)
        )
        
        // Lottie animation for loading
        val loadingComp by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.cms_loading_animation)
        )
        // Holds the playback position. The LottieAnimation in the loading branch reads it through
        // its progress lambda.
        val progressAnimation = rememberLottieAnimatable()

        // Network status observation
        val networkStatus by quickPay.dbDataStore.collectAsState()

        // Play the intro frames once, then loop the remaining frames
        LaunchedEffect(loadingComp, progressAnimation, true) {
            // The composition loads asynchronously and is null at first. Because loadingComp is a
            // key, the effect restarts and plays once the composition arrives.
            if (loadingComp == null) {
                return@LaunchedEffect
            }
            // Plays frames 0 to 24 a single time. The call suspends until they finish, so the loop
            // below starts only afterwards.
            progressAnimation.animate(
                loadingComp,
                iterations = 1,
                clipSpec = LottieClipSpec.Frame(0, 24)
            )
            // Repeats frames 24 to 60 Int.MAX_VALUE times. In practice this runs until the effect
            // is cancelled, either when the screen leaves composition or when a key changes.
            progressAnimation.animate(
                loadingComp,
                iterations = Int.MAX_VALUE,
                clipSpec = LottieClipSpec.Frame(24, 60)
            )
        }
        
        // Determine screen name based on state
        LaunchedEffect(key1 = true) {
            // The first matching branch wins, so the order matters. Pre-deauth beats every other
            // case, and no-payment-due is checked before any past-due case. For example, with past
            // due set, totalAmountDue 120 and pastDueAmount 50, the name is "Mybill_Past_due_+30";
            // with both at 50 it is the past-due payment name. With past due set and total below
            // the past-due amount, every later branch needs hasPastAmountDue false, so the name
            // falls through to the empty string.
            screenName = when {
                quickPay.quickPayState.quick_pay_deauth_state == "DE_AUTH_STATE_PREDEAUTH" ->
                    "My_Bill_Predeauth"
                quickPay.quickPayState.hasNoPaymentDue -> 
                    "Mybill_no_payment_due"
                quickPay.quickPayState.hasPastAmountDue && 
                quickPay.quickPayState.totalAmountDue > quickPay.quickPayState.pastDueAmount ->
                    "Mybill_Past_due_+30"
                quickPay.quickPayState.hasPastAmountDue && 
                quickPay.quickPayState.totalAmountDue == quickPay.quickPayState.pastDueAmount ->
                    "myaccount_billingmenu_payment_past_due"
                // The auto pay and amount-due branches follow the same conditions, in the same
                // order, as the subtitle chain under the amount further down. Changing one chain
                // without the other makes the analytics name disagree with what the screen shows.
                quickPay.isBillingHomeScreen() && 
                quickPay.nextAutoPayDate.isNotEmpty() && 
                !quickPay.quickPayState.hasPastAmountDue ->
                    "Mybill_Auto_pay"
                !quickPay.quickPayState.hasPastAmountDue ->
                    "Mybill_amount_due"
                else -> ""
            }
            
            // Because key1 is the constant true, this logs once for as long as the screen stays in
            // composition. The same name is then passed to the billPay timer check.
            CMAAnalytics.logScreen(screenName)
            billPay.checkQualtricsTimer(screenName)
            // Waits 200 ms after logging before flipping the flag that starts the alpha fade.
            delay(200)
            isBillingFlagState.value = true
        }
        
        // Handle app review timer
        LaunchedEffect(billPay.appReviewStatus) {
            // Collects for the lifetime of this effect, and restarts only if the appReviewStatus
            // reference changes. Each true emission shows the popup with the current screenName;
            // false emissions are only logged.
            billPay.appReviewStatus.collect { isTimerCompleted: Boolean ->
                Timber.tag("PReview").d("timerCompleted.collect %s ", isTimerCompleted)
                if (isTimerCompleted) {
                    billPay.showQualtricsPopUp(context, screenName)
                }
            }
        }
        
        // Lifecycle management
        registerLifecycleObserver(lifecycleOwner, billPay, quickPay)

        // Root container with the screen background. The weighted children below take their share
        // of this column's height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.Background)
        ) {
            // Handle different network states
            when (networkStatus) {
                NetworkStatus.Loading -> {
                    // weight(1f) lets the loading column take all of the root's free height, and
                    // the animation is centred both ways.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f)
                            .alpha(alpha),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(modifier = Modifier) {
                            Row(
                                modifier = Modifier
                                    .padding(20.dp)
                                    .height(100.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Progress is passed as a lambda, so the current animatable value
                                // is read when the animation is drawn.
                                LottieAnimation(
                                    loadingComp,
                                    progress = { progressAnimation.progress }
                                )
                            }
                        }
                    }
                }

                // Success and Error share one layout: a weighted column split into a top summary
                // half and a bottom rail half, followed by the close button.
                NetworkStatus.Success,
                NetworkStatus.Error -> {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .alpha(alpha)
                    ) {
                        // This column and the rail column below each use weight 0.5f, so they
                        // divide the outer column's height equally.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(0.5f)
                        ) {
                            // Sits outside the inner when, so it is shown for both Success and
                            // Error.
                            Text(
                                stringResource(R.string.data_sync_issue),
                                modifier = Modifier.padding(
                                    AppDimens.screenHorizontalPadding,
                                    AppDimens.screenTopPadding,
                                    AppDimens.screenHorizontalPadding,
                                    0.dp
                                ),
                                style = Typography.NunitoMedium14sp00
                            )

                            // Checks the status again to pick the body for the top half. Success
                            // draws the summary, while Error only triggers navigation.
                            when (networkStatus) {
                                NetworkStatus.Success -> {
                                    // The banner appears above the amount summary only in the
                                    // pre-deauth state, the same state that gives the
                                    // highest-priority analytics name.
                                    if (quickPay.quickPayState.quick_pay_deauth_state == "DE_AUTH_STATE_PREDEAUTH") {
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(20.dp, AppDimens.bannerTopPadding, 20.dp, 0.dp),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            Image(
                                                painter = painterResource(id = R.drawable.ic_interruption),
                                                contentDescription = "interruption",
                                                modifier = Modifier.size(36.dp)
                                            )
                                            Text(
                                                stringResource(R.string.disconnect_due_pay_bill),
                                                modifier = Modifier.padding(start = AppDimens.bannerTextPadding),
                                                color = ColorPalette.TextPrimary,
                                                style = Typography.BodyText
                                            )
                                        }
                                    }

                                    Column(
                                        modifier = Modifier.padding(
                                            AppDimens.screenHorizontalPadding,
                                            AppDimens.screenTopPadding,
                                            AppDimens.screenHorizontalPadding,
                                            AppDimens.spacingSmall
                                        )
                                    ) {
                                        // When no payment is due, a message and spacer replace
                                        // both the amount and the quick pay button, so the button
                                        // only appears when something is owed.
                                        if (quickPay.quickPayState.hasNoPaymentDue) {
                                            Text(
                                                stringResource(R.string.no_payment_due),
                                                color = ColorPalette.TextPrimary,
                                                textAlign = TextAlign.Left,
                                                style = Typography.NunitoMedium14sp00
                                            )
                                            Spacer(modifier = Modifier.height(AppDimens.noPaymentDueSpacing))
                                        } else {
                                            Column {
                                                Row(
                                                    modifier = Modifier.fillMaxWidth(),
                                                    verticalAlignment = Alignment.CenterVertically
                                                ) {
                                                    // amountDueText is shown exactly as the state
                                                    // provides it. Formatting only happens below, for
                                                    // the past-due amount.
                                                    Text(
                                                        quickPay.quickPayState.amountDueText,
                                                        color = ColorPalette.TextPrimary,
                                                        fontSize = 38.sp,
                                                        lineHeight = 41.sp,
                                                        style = Typography.AmountText
                                                    )
                                                    // The weighted spacer pushes the quick pay button to
                                                    // the end of the row.
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    // This button calls its handler directly, without
                                                    // the debounce that the rail rows and the view-bill
                                                    // link use.
                                                    tinyButton(
                                                        text = stringResource(R.string.pay_quick_pay),
                                                        modifier = Modifier.height(30.dp),
                                                        onClick = { onPayWithQuickPayClick(onNavigate) }
                                                    )
                                                }

                                                // Past due amount display
                                                if (quickPay.quickPayState.hasPastAmountDue &&
                                                    quickPay.quickPayState.totalAmountDue > quickPay.quickPayState.pastDueAmount) {
                                                    // Shown when the total exceeds the past-due part.
                                                    // The past-due amount goes through
                                                    // BillPayFormatter.formatCurrency; for example, a
                                                    // total of 120 with 50 past due fills the string
                                                    // with the formatted 50.
                                                    Text(
                                                        stringResource(
                                                            R.string.total_amount_due,
                                                            BillPayFormatter.formatCurrency(quickPay.quickPayState.pastDueAmount)
                                                        ),
                                                        modifier = Modifier.padding(top = AppDimens.spacingSmall),
                                                        color = ColorPalette.TextPrimary,
                                                        style = Typography.NunitoMedium16sp
                                                    )
                                                } else if (quickPay.quickPayState.hasPastAmountDue &&
                                                           quickPay.quickPayState.totalAmountDue == quickPay.quickPayState.pastDueAmount) {
                                                    // The total equals the past-due amount, so the whole
                                                    // balance is past due and no figure is inserted.
                                                    Text(
                                                        stringResource(R.string.past_amount_due),
                                                        modifier = Modifier.padding(top = AppDimens.spacingSmall),
                                                        color = ColorPalette.TextPrimary,
                                                        style = Typography.BodyText
                                                    )
                                                } else if (quickPay.isBillingHomeScreen() &&
                                                           quickPay.nextAutoPayDate.isNotEmpty() &&
                                                           !quickPay.quickPayState.hasPastAmountDue) {
                                                    // Only reached when neither past-due case matched.
                                                    // The next auto pay date string goes into the
                                                    // message, and an empty date skips to the due-date
                                                    // branch below.
                                                    Text(
                                                        stringResource(
                                                            R.string.payment_amount_withdrawn_from_auto_pay,
                                                            quickPay.nextAutoPayDate
                                                        ),
                                                        modifier = Modifier.padding(top = AppDimens.spacingSmall),
                                                        color = ColorPalette.TextPrimary,
                                                        style = Typography.BodyText
                                                    )
                                                } else if (!quickPay.quickPayState.hasPastAmountDue) {
                                                    // Fallback for a current balance. When past due is
                                                    // set but the total is below the past-due amount,
                                                    // none of these branches match and no subtitle is
                                                    // drawn.
                                                    Text(
                                                        stringResource(
                                                            R.string.payment_amount_due_due_date,
                                                            quickPay.quickPayState.dueDateText
                                                        ),
                                                        modifier = Modifier.padding(top = AppDimens.spacingSmall),
                                                        color = ColorPalette.TextPrimary,
                                                        style = Typography.BodyText
                                                    )
                                                }
                                            }
                                        }

                                        // The whole row, text and arrow together, acts as the
                                        // view-bill link. It uses the debounced no-ripple
                                        // modifier, which handles analytics and loading the bill
                                        // list.
                                        Row(
                                            modifier = Modifier
                                                .padding(top = AppDimens.viewBillTopPadding)
                                                .applyNoRippleClickable(enabled = true, quickPay = quickPay),
                                            horizontalArrangement = Arrangement.Center,
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // The label switches on the same hasNoPaymentDue check
                                            // that the click modifier uses to choose its analytics
                                            // label. drawBehind adds the underline drawn by
                                            // drawBehindBorder.
                                            Text(
                                                stringResource(
                                                    if (quickPay.quickPayState.hasNoPaymentDue) R.string.view_my_last_bill
                                                    else R.string.view_my_bill
                                                ),
                                                modifier = Modifier.drawBehind { drawBehindBorder() },
                                                color = ColorPalette.SurfaceContainer,
                                                style = Typography.LinkText
                                            )
                                            // The arrow has an empty content description, so it
                                            // only decorates the link text.
                                            Image(
                                                painter = painterResource(id = R.drawable.ic_view_bill_arrow),
                                                contentDescription = "",
                                                modifier = Modifier.padding(start = 5.dp),
                                                contentScale = ContentScale.Crop
                                            )
                                        }
                                    }
                                }

                                NetworkStatus.Error -> {
                                    // A LaunchedEffect with the constant key true runs once each
                                    // time this branch enters composition. If the status leaves
                                    // Error and later returns to it, the navigation fires again.
                                    LaunchedEffect(true) {
                                        onNavigate(NavRoute.BillingHomeScreenToErrorScreen.route)
                                    }
                                }

                                else -> {}
                            }
                        }

                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .weight(0.5f),
                            verticalArrangement = Arrangement.Bottom
                        ) {
                            // There are four rail rows. Only the auto pay and paperless rows pass
                            // state flags, so only those two show a status label. The first three
                            // rows have bottom dividers and the last one does not.
                            renderBillingRailItem(
                                text = stringResource(R.string.billing_and_payment_history),
                                showItemBottomDivider = true,
                                onItemClick = { onBillingHistoryClick(onNavigate) },
                            )
                            // The status label is based on isAutoPay from composition time, with
                            // isLoading as the second flag. While loading, a row that is not
                            // enabled shows a blank label instead of the pending text.
                            renderBillingRailItem(
                                topIconActive = isAutoPay,
                                bottomIconActive = billPay.isLoading(),
                                text = stringResource(R.string.auto_pay),
                                showTextOnTop = true,
                                showItemBottomDivider = true,
                                onItemClick = { onAutoPayClick(billPay, onNavigate, drawer) },
                            )
                            // Uses showTextOnBottom where auto pay uses showTextOnTop. Both flags
                            // run the same when expression, so the label text is decided only by
                            // the two state flags.
                            renderBillingRailItem(
                                topIconActive = billPay.isPaperless(),
                                bottomIconActive = billPay.isLoading(),
                                text = stringResource(R.string.paperless_billing),
                                showTextOnBottom = true,
                                showItemBottomDivider = true,
                                onItemClick = { onPaperlessClick(billPay, drawer, onNavigate) },
                            )
                            // Passes no state flags and no dividers, so this row has just its text
                            // and the chevron.
                            renderBillingRailItem(
                                text = stringResource(R.string.help_with_billing),
                                showTextOnBottom = false,
                                showItemBottomDivider = false,
                                onItemClick = { onHelpClick(onNavigate) },
                            )
                        }
                    }

                    // Placed after the weighted column, so the close button keeps its fixed
                    // spacing at the bottom of the Success and Error layout.
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Spacer(modifier = Modifier.height(AppDimens.closeButtonTopSpacing))
                        CloseButton(onClick = { onBackPressed(drawer) })
                    }
                }

                else -> {}
            }
        }

        // Emitted after the root column in the same composable. It draws a full-height, 1 dp dark
        // gray vertical divider at the start of its own full-size column.
        Column(modifier = Modifier.fillMaxSize()) {
            Row(modifier = Modifier.fillMaxHeight()) {
                Divider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp),
                    color = Color.DarkGray
                )
            }
        }
    }
    
    /**
     * Register lifecycle observer for activity lifecycle events
     */
    @Composable
    private fun registerLifecycleObserver(
        lifecycleOwner: LifecycleOwner,
        billPay: BillPayViewModel,
        quickPay: QuickPayViewModel
    ) {
        // Keyed on lifecycleOwner, so the observer is attached once per owner. If the owner
        // changes, onDispose removes the old observer before a new one is added. Leaving
        // composition also logs an analytics event.
        DisposableEffect(lifecycleOwner) {
            // Forwards every lifecycle event. The captured lifecycleOwner is what gets passed on
            // to the view models.
            val observer = LifecycleEventObserver { source, event ->
                onLifecycleEvent(billPay, lifecycleOwner, quickPay, source, event)
            }
            // When an observer is added, androidx lifecycle delivers catch-up events up to the
            // current state. An already-started screen therefore gets ON_START right away, which
            // triggers the initial data load.
            lifecycleOwner.lifecycle.addObserver(observer)

            onDispose {
                CMAAnalytics.logEvent("myaccount_billing", "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }
    
    /**
     * Handle lifecycle events
     */
    private fun onLifecycleEvent(
        billPay: BillPayViewModel,
        lifecycleOwner: LifecycleOwner,
        quickPay: QuickPayViewModel,
        owner: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Only ON_START and ON_STOP do anything; all other events are ignored.
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Starting the screen starts billPay, loads the billing home data into quickPay
                // and sets the app-wide visibility flag.
                billPay.onStart(lifecycleOwner)
                quickPay.initBillingHomeScreenData()
                AppState.isMyAccountVisible = true
            }
            Lifecycle.Event.ON_STOP -> {
                // Stopping the screen stops both view models and cancels the billPay timer that
                // the screen-name effect started, then logs. The visibility flag set on start is
                // not reset here.
                billPay.onStop(lifecycleOwner)
                quickPay.onStop(lifecycleOwner)
                billPay.cancelQualtricsTimer()
                Timber.tag("PReview").d("BillingHomeScreen : ON_STOP")
            }
            else -> {}
        }
    }

    /**
     * Draws one rail row: a label, an optional status text, a chevron and optional dividers. The
     * status text is "confirmed" when topIconActive is true, blank when only bottomIconActive is
     * true, and "pending" otherwise. The flags are nullable and compared with == true, so null
     * counts as false. For example, enabled and loading gives confirmed, while not enabled and
     * loading gives blank.
     */
    @Composable
    fun renderBillingRailItem(
        topIconActive: Boolean? = false,
        bottomIconActive: Boolean? = false,
        text: String,
        showTextOnTop: Boolean = false,
        showTextOnBottom: Boolean = false,
        showItemTopDivider: Boolean = false,
        showItemBottomDivider: Boolean = false,
        onItemClick: () -> Unit = {}
    ) {
        // Off by default, and none of the rows in this screen turn it on.
        if (showItemTopDivider) Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = ColorPalette.OutlineVariant
        )
        // Fixed-height row whose taps go through the debounced applySingleClick, so a second tap
        // within the debounce interval is ignored.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppDimens.railItemHeight)
                .padding(start = 20.dp, end = 15.dp)
                .applySingleClick(onItemClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                modifier = Modifier,
                style = Typography.NunitoMedium16sp)
            // The weighted spacer pushes the status text and chevron to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier.wrapContentWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This block and the one below use the same when expression. If a caller set both
                // flags, the label would appear twice; each row here sets at most one.
                if (showTextOnBottom) {
                    Text(
                        text = when {
                            topIconActive == true -> stringResource(R.string.confirmed)
                            bottomIconActive == true -> ""
                            else -> stringResource(R.string.pending)
                        },
                        modifier = Modifier,
                        style = Typography.Nunito20sp,
                    )
                }

                if (showTextOnTop) {
                    Text(
                        text = when {
                            topIconActive == true -> stringResource(R.string.confirmed)
                            bottomIconActive == true -> ""
                            else -> stringResource(R.string.pending)
                        },
                        modifier = Modifier,
                        style = Typography.Nunito20sp,
                    )
                }
                // A small gap keeps the status text away from the chevron.
                Spacer(modifier = Modifier.width(AppDimens.spacingSmall))
                Image(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = "right arrow"
                )
            }
        }
        // Drawn below the row, so stacked rows share a single line between them.
        if (showItemBottomDivider) Divider(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp),
            color = ColorPalette.OutlineVariant
        )
    }
    
    /**
     * Logs both analytics calls first, then navigates to the quick pay landing route.
     */
    private fun onPayWithQuickPayClick(onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction("myaccount_billing", "onclick-pay with quickpay")
        CMAAnalytics.logClick("link_text", "pay_with_quick_pay")
        onNavigate(NavRoute.HomeToQuickPayLandingScreen.route)
    }
    
    /**
     * Same pattern as the quick pay click: two analytics calls, then navigation to billing
     * history.
     */
    private fun onBillingHistoryClick(onNavigate: (String) -> Unit) {
        CMAAnalytics.logAction("myaccount_billing", "onclick-billing and payment history")
        CMAAnalytics.logClick("link_text", "billing_and_payment_history")
        onNavigate(NavRoute.BillingToBillingHistoryScreen.route)
    }

    /**
     * Does nothing when no dispatcher was provided.
     */
    private fun onBackPressed(drawer: OnBackPressedDispatcher?) {
        drawer?.onBackPressed()
    }
    
    /**
     * composed gives each use site its own remembered timestamp and interaction source. Passing a
     * null indication removes the ripple. An accepted click logs either the last-bill or the bill
     * label and then asks quickPay to load bills; this modifier does not navigate itself.
     */
    private fun Modifier.applyNoRippleClickable(
        enabled: Boolean,
        quickPay: QuickPayViewModel,
    ): Modifier = composed {
        // Starts at 0. Current epoch milliseconds are far above the interval, so the first click
        // is always accepted.
        val lastClickTime = remember { mutableLongStateOf(0L) }

        this.then(
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null, // Removes ripple effect
                enabled = enabled,
                onClick = {
                    // Handle the click here with debounce logic
                    val currentTimeMs = System.currentTimeMillis()
                    if (currentTimeMs - lastClickTime.longValue > NavigationState.DEBOUNCE_DELAY_MS) {
                        lastClickTime.longValue = currentTimeMs

                        if (quickPay.quickPayState.hasNoPaymentDue) {
                            CMAAnalytics.logClick("link_text", "view_my_last_bill")
                        } else {
                            CMAAnalytics.logClick("link_text", "view_my_bill")
                        }

                        // Only reached by accepted clicks, so rapid taps cause at most one load
                        // per interval.
                        quickPay.getListBillsFromDBAndSetData(7)
                    }
                }
            )
        )
    }

    /**
     * The same debounce as applyNoRippleClickable, but it runs any action. The rail rows use it
     * for navigation.
     */
    private fun Modifier.applySingleClick(onClick: () -> Unit): Modifier = composed {
        val lastClickTime = remember { mutableLongStateOf(0L) }

        this.then(
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null, // Removes ripple effect
                enabled = true,
                onClick = {
                    // Handle the click here with debounce logic
                    val currentTimeMs = System.currentTimeMillis()
                    if (currentTimeMs - lastClickTime.longValue > NavigationState.DEBOUNCE_DELAY_MS) {
                        // The timestamp is updated before onClick runs, so the click counts toward
                        // the debounce even if the action fails.
                        lastClickTime.longValue = currentTimeMs
                        onClick()
                    }
                }
            )
        )
    }

    /**
     * Draws an underline just below the text's drawing area.
     */
    private fun DrawScope.drawBehindBorder() {
        // Converts the 1 dp stroke to pixels for the current density.
        val strokeWidth = 1.dp.toPx()
        val y = this.size.height + 3.sp.toPx()

        this.drawLine(
            color = ColorPalette.SurfaceContainer,
            start = Offset(0f, y),
            end = Offset(this.size.width, y),
            strokeWidth = strokeWidth
        )
    }


    /**
     * The branches are checked in order: legacy customer, then loading, then enrolled. A legacy
     * customer goes to legacy settings even while loading. Every branch records the click first.
     */
    private fun onAutoPayClick(billPay: BillPayViewModel, onNavigate: (String) -> Unit, drawer: OnBackPressedDispatcher?) {
        CMAAnalytics.logClick("link_text", "auto_pay")
        
        if (billPay.autoPayState.isLegacyCustomer) {
            CMAAnalytics.logAction(
                "myaccount_billing",
                "onclick-Auto Pay " + billPay.autoPayState.isLegacyCustomer
            )
            
            onNavigate(NavRoute.AutoPayScreenToAutoPayLegacySettingsScreen.route)
            
        } else if (billPay.isLoading()) {
            // While loading, this pops the back stack through the dispatcher before navigating.
            // The route suffix is "/true" here and "/false" in the paperless handler, which tells
            // the target which row opened it.
            onBackPressed(drawer)
            CMAAnalytics.logAction(
                "myaccount_billing",
                "onclick-Auto Pay " + billPay.isLoading()
            )
            onNavigate(NavRoute.AutoPayToPaperlessBillingApiCallFailureDisplayBlankScreen.route + "/true")
        } else if (billPay.hasAutoPay()) {
            CMAAnalytics.logAction(
                "myaccount_billing",
                "onclick-Auto Pay " + billPay.hasAutoPay()
            )
            // Already enrolled, so this opens the auto pay screen.
            onNavigate(NavRoute.BillingHomeScreenToAutoPayScreen.route)
        } else {
            CMAAnalytics.logAction(
                "myaccount_billing",
                "onclick-Auto Pay " + billPay.hasAutoPay()
            )
            // Not enrolled, so this opens the enrollment screen.
            onNavigate(NavRoute.BillingHomeScreenToBillingEnrollInAutoPay.route)
        }
    }

    /**
     * Loading is checked first and isPaperless second. Each branch logs an analytics action before
     * navigating.
     */
    private fun onPaperlessClick(billPay: BillPayViewModel, drawer: OnBackPressedDispatcher?, onNavigate: (String) -> Unit) {
        CMAAnalytics.logClick("link_text", "paperless_billing")
        
        if (billPay.isLoading()) {
            onBackPressed(drawer)
            CMAAnalytics.logAction(
                "myaccount_billing",
                "onclick-paperless Billing " + billPay.isLoading()
            )
            // The same blank-screen route the auto pay handler uses, with the "/false" suffix.
            onNavigate(NavRoute.AutoPayToPaperlessBillingApiCallFailureDisplayBlankScreen.route + "/false")
        } else if (billPay.isPaperless()) {
            CMAAnalytics.logAction(
                "myaccount_billing",
                "onclick-paperless Billing " + billPay.hasAutoPay()
            )
            // Already paperless, so this opens the paperless settings screen.
            onNavigate(NavRoute.BillingHomeScreenToPaperlessBillingScreen.route)
        } else {
            CMAAnalytics.logAction(
                "myaccount_billing",
                "onclick-paperless Billing " + billPay.hasAutoPay()
            )
            // Not paperless, so this opens the paperless enrollment screen.
            onNavigate(NavRoute.BillingHomeScreenToPaperlessBillingEnrollScreen.route)
        }
    }

    /**
     * The only rail handler that navigates without logging any analytics.
     */
    private fun onHelpClick(onNavigate: (String) -> Unit) {
        onNavigate(NavRoute.BillingHomeScreenToHelpWithBillingScreen.route)
    }
}
