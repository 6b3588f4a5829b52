/*
 * Shows a screen inviting the user to turn on autopay, with a back arrow, a title and subtitle, a
 * "Let's do it" button and a close button. While the screen is composed, it passes the start,
 * resume and stop lifecycle events to the shared BillPayViewModel and logs analytics. Tapping the
 * enroll button tags the current back stack entry and then picks one of two routes based on
 * viewModel.isLoading(), setting AppState flags first. The back arrow and close button both press
 * back through a dispatcher that Render stores in an object-level field, so Render must run before
 * either handler can navigate.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.CloseButton
import app.ui.components.standardButtonSmall
import app.ui.components.AppIcon
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Displays the autopay screen.
 */
object BillingEnrollInAutoPay{

    /**
     * Render sets this on every composition from the composition local, and the back arrow and
     * onCloseClick read it. When it is null, their ?. calls do nothing.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    /**
     * By default the view model is scoped to MainActivity, so it is shared with other screens that
     * use the same owner. Casting LocalContext to MainActivity throws ClassCastException if the
     * context is any other type.
     */
    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        navController: NavController,
        viewModel: BillPayViewModel = hiltViewModel(LocalContext.current as MainActivity)){
        // This is reassigned on each recomposition, so the field always holds the dispatcher from
        // the latest composition.
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // an observer that watches the lifecycle events of the current lifecycle owner
        DisposableEffect(lifecycleOwner) {
            // Only three events are forwarded to the view model. ON_CREATE, ON_PAUSE, ON_DESTROY
            // and ON_ANY fall into the empty else branch.
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        viewModel.onStart(lifecycleOwner)
                    }
                    Lifecycle.Event.ON_RESUME -> {
                        viewModel.onResume(lifecycleOwner)
                    }
                    Lifecycle.Event.ON_STOP -> {
                        viewModel.onStop(lifecycleOwner)
                    }
                    else -> {}
                }
            }

            // A newly added observer is replayed the events up to the owner's current state. If
            // the screen appears while the owner is already resumed, onStart and onResume run
            // right away.
            lifecycleOwner.lifecycle.addObserver(observer)

            // Because the effect is keyed on lifecycleOwner, this runs when the screen leaves
            // composition or the owner changes. The observer is then removed, and a new one is
            // added for the new owner.
            onDispose {
                CMAAnalytics.logEvent("autopay_turn_on",
                    "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        // The key is the constant true, so the screen view is logged once each time Render enters
        // composition, not on every recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("autopay_turn_on")
        }


        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = AppDimens.spacingMedium, top = AppDimens.spacingLarge, end = AppDimens.spacingMedium)
                .background(ColorPalette.white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            //Back arrow
            AppIcon(
                painterResource(R.drawable.autopay_back_arrow),
                "",
                modifier = Modifier.composed {
                    // composed keeps this debounce state per element. Because it starts at 0, the
                    // first tap always passes. With taps at 5000 ms and 5600 ms the difference is
                    // 600, so the second tap is ignored. A tap at 6100 ms gives 1100, which is
                    // over 1000, so it presses back. A tap exactly 1000 ms after the last one is
                    // ignored because the test is strictly greater.
                    val lastClickTime = remember { mutableLongStateOf(0L) }  // Remember the last click time
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(
                        // disable the default ripple effect
                        indication = null,
                        interactionSource = interactionSource,
                    ) {
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime.longValue>1000L){
                            lastClickTime.longValue = currentTime // update the last click time
                            backPressedDispatcher?.onBackPressed()
                        }
                    }
                }

            )
            Spacer(modifier = Modifier.height(AppDimens.spacingXLarge))
            //Autopay
            Text(
                text = stringResource(id = R.string.autopay),
                color = ColorPalette.error,
                fontSize = 28.sp,
                style = Typography.textStyle2
            )
            Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
            //Conveniently pay your bill automatically
            Text(
                text = stringResource(id = R.string.conveniently_pay_your_bill_automatically),
                style = Typography.textStyle37
            )
            // The weighted spacer takes all leftover height in the Column, which pushes both
            // button rows to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            ){
                // "Let's do it!" Button
                standardButtonSmall(
                    modifier = Modifier
                        .width(160.dp)
                        .height(60.dp)
                        .weight(weight = 1f),
                    text = stringResource(id = R.string.lets_do_it),
                    horizontalPadding = 19.dp,
                    verticalPadding = 19.dp,
                    onClick = {
                        onEnrollClick(navController,
                            viewModel,
                            onNavigate)
                    }
                )
            }
            Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            ){
                CloseButton(
                    onClick = {
                        onCloseClick()
                    }
                )
            }
        }
    }

    /**
     * The steps run in order: tag the current back stack entry, log the tap, then choose a route.
     * Both routes end with the same "choose payment from enroll auto pay" segment.
     */
    private fun onEnrollClick(
        navController: NavController,
        viewModel: BillPayViewModel,
        onNavigate: (String) -> Unit
    ) {
        // The value is written to this screen's own back stack entry. If there is no current
        // entry, the ?. chain skips the write.
        navController.currentBackStackEntry?.savedStateHandle?.set(
            "choose payment screen key",
            "choose payment from enroll auto pay"
        )
        CMAAnalytics.logAction(
            "autopay_turn_on", "onclick-Let's do it"
        )
        // When the view model is not loading, the user goes to the choose-payment screen. While it
        // is loading, the user is sent to the add-card screen instead.
        if (!viewModel.isLoading()) {
            AppState.identifyChoosePaymentFlow = 2
            val currentRoute =
                NavRoute.BillingEnrollInAutoPayToChoosePaymentScreen.route
            CMAAnalytics.logEvent(
                "autopay_turn_onroute",
                "Screen.BillingEnrollInAutoPayToChoosePaymentScreen.route"
            )
            // The path is built as "<route>/choose payment from enroll auto pay", with the spaces
            // left in the segment.
            onNavigate("${currentRoute}/choose payment from enroll auto pay")
        } else {
            // Both AppState flags are set before navigating.
            AppState.isFromAddCardFlow = true
            AppState.identifyChoosePaymentFlow = 4
            val currentRoute =
                NavRoute.CreditCardInfoLandingScreenToAddCardInfoScreen.route
            CMAAnalytics.logEvent(
                "autopay_turn_onroute",
                "Screen.CreditCardInfoLandingScreenToAddCardInfoScreen.route"
            )
            // This builds "<route>/false/true/choose payment from enroll auto pay". The two
            // booleans are interpolated as the literal text false and true.
            onNavigate("${currentRoute}/${false}" + "/${true}/choose payment from enroll auto pay")
        }
    }

    /**
     * This presses back the same way the arrow does, but it has no one-second debounce, so rapid
     * taps can press back more than once.
     */
    private fun onCloseClick(){
        CMAAnalytics.logAction(
            "autopay_turn_on",
            "onclick-close button"
        )
        backPressedDispatcher?.onBackPressed()
    }

}
