/*
 * Shows a warning when the chosen payment method expires before the scheduled payment date. It
 * offers to update the expiry, switch to another method, or close. The public composable finds
 * which flow opened it from the "screen name" key in the current back-stack entry's saved state,
 * using fallbackScreen when the key is absent, and picks two localized messages for that flow. A
 * lifecycle observer feeds the method's display name and start, resume and stop events into the
 * shared BillPayViewModel. MoPExpireContent draws the messages and buttons, and each button that
 * leads onward first writes screenName under "screen name" into both the previous and the current
 * back-stack entries.
 */
package billpay

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.smallBorderedButton
import app.ui.components.standardButtonSmall
import com.zentano.cma.core.util.CMAAnalytics

@Suppress("FunctionName", "FunctionNaming")
@Composable
internal fun MoPExpireBeforeScheduleDateScreen(
    onNavigate: (String) -> Unit = {},
    selectedDate: String = "",
    billPayViewModel: BillPayViewModel = hiltViewModel(),
    mopDisplayName: String = "",
    navController: NavHostController,
    fromScreen: String = "choose payment from make payment",
    fallbackScreen: String = "choose payment to mop screen"
) {
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // This runs on every recomposition, not once, so the view model is handed this controller
    // again each time the screen recomposes.
    billPayViewModel.setNavController(navController)
    // The originating screen is read from the current entry's saved state
    val screenName = navController.currentBackStackEntry?.savedStateHandle?.get<String>("screen name") ?: fallbackScreen
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner: if the owner changes, onDispose removes the old observer and a new
    // one is registered, so only one observer is ever attached.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // ON_START fires each time the lifecycle re-enters STARTED, including on return
                // from a later screen, so the expire state is reset and the display name reapplied
                // every time, in this order.
                Lifecycle.Event.ON_START -> {
                    billPayViewModel.setDefaultMopExpire()
                    billPayViewModel.setFailureMopDisplayName(mopDisplayName)
                    billPayViewModel.onStart(lifecycleOwner)
                }
                // Resume and stop share one view-model hook; the event type is not passed on.
                Lifecycle.Event.ON_RESUME -> {
                    billPayViewModel.onResumeOrStop(lifecycleOwner)
                }
                Lifecycle.Event.ON_STOP -> {
                    billPayViewModel.onResumeOrStop(lifecycleOwner)
                }
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer here stops view-model calls once the screen leaves composition;
        // the analytics event is logged first.
        onDispose {
            CMAAnalytics.logEvent("autopay_home_page", "OnDispose")
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // Both parts start empty. A screenName that matches none of the four branches leaves both
    // texts blank. The default fallbackScreen, "choose payment to mop screen", does match the last
    // branch.
    var messagePart1 = ""
    var messagePart2 = ""
    when (screenName) {
        "PAYMENT_PICKER_TO_MOP_SCREEN" -> {
            messagePart1 = stringResource(R.string.to_payment)
            messagePart2 = stringResource(
                R.string.mop_before_schedule_date_screen_message,
                mopDisplayName, selectedDate
            )
        }
        "my bill screen to mop screen" -> {
            // The plural or singular wording depends on the card count: 2 or more cards gives the
            // plural text, and 1 or 0 gives the singular. If billData is null, messagePart2 stays
            // empty.
            if (billPayViewModel.billData != null) {
                if (billPayViewModel.billData.totalNumberOfCards > 1) {
                    messagePart2 = stringResource(R.string.mop_update_plural_statement, mopDisplayName)
                } else {
                    messagePart2 = stringResource(R.string.mop_update_singular_statement, mopDisplayName)
                }
            }
            // This is set whether or not billData is present, so this flow always shows at least
            // this line.
            messagePart1 = stringResource(R.string.mop_before_schedule_date_message_1)
        }
        "card info screen to mop screen" -> {
            messagePart1 = stringResource(R.string.to_card_info)
            messagePart2 = stringResource(
                R.string.mop_before_schedule_date_card_info_message,
                mopDisplayName, selectedDate
            )
        }
        "choose payment to mop screen" -> {
            messagePart1 = stringResource(R.string.to_choose_payment)
            messagePart2 = stringResource(R.string.mop_before_schedule_date_screen_message,
                mopDisplayName, selectedDate
            )
        }
    }
    BaseContainer {
        MoPExpireContent(messagePart2, messagePart1,
            screenName, onNavigate, navController, billPayViewModel, mopDisplayName, fromScreen)
    }
}

/**
 * A stateless layout that only renders the given strings and turns button taps into navigation
 * through onNavigate and navController.
 */
@Composable
private fun MoPExpireContent(
    messagePart2: String,
    messagePart1: String,
    screenName: String,
        onNavigate: (String) -> Unit,
    navController: NavHostController,
    billPayViewModel: BillPayViewModel,
    mopDisplayName: String,
    fromScreen: String
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.white)
            .padding(
                start = AppDimens.defaultSpacing,
                end = AppDimens.defaultSpacing
            )
    ) {
        Spacer(modifier = Modifier.height(AppDimens.topSpacing))
        // messagePart2 is the 28sp headline and sits above messagePart1, which is the smaller 18sp
        // line.
        Text(
            text = messagePart2,
            color = ColorPalette.error,
            fontSize = 28.sp,
            style = Typography.textStyle2
        )
        Spacer(modifier = Modifier.height(AppDimens.defaultSpacing))
        Text(
            text = messagePart1,
            color = ColorPalette.error,
            fontSize = 18.sp,
            style = Typography.textStyle66
        )
        // The weighted spacer takes all free height, pushing the buttons and close control to the
        // bottom of the column.
        Spacer(modifier = Modifier.weight(1f))
        // In the card-info flow only "use a different payment method" is shown, in the filled
        // style. Every other flow shows "update expiration date" filled and the alternative with a
        // border.
        if (screenName != "card info screen to mop screen") {
            standardButtonSmall(
                modifier = Modifier.fillMaxWidth().height(60.dp),
                text = stringResource(R.string.update_expiration_date),
                horizontalPadding = 19.dp,
                verticalPadding = 19.dp,
                onClick = {
                    CMAAnalytics.logAction("screenName", "onclick-Update expiration date")
                    navController.previousBackStackEntry?.savedStateHandle?.set("screen name", screenName)
                    navController.currentBackStackEntry?.savedStateHandle?.set("screen name", screenName)
                    if (billPayViewModel.billData.dueType == "NO_PAYMENT_DUE") {
                        // The boolean path segment follows the due type: "NO_PAYMENT_DUE" appends
                        // "/false/…", and any other value appends "/true/…". The trailing segment
                        // is the same fixed text in both cases.
                        onNavigate(NavRoute.MopExpireBeforeScheduleDateScreenToUpdateExpirationScreen.route + "/false/selected schedule date from make payment")
                    } else {
                        onNavigate(NavRoute.MopExpireBeforeScheduleDateScreenToUpdateExpirationScreen.route + "/true/selected schedule date from make payment")
                    }
                }
            )
            Spacer(modifier = Modifier.height(AppDimens.defaultSpacing))
            smallBorderedButton(
                modifier = Modifier.fillMaxWidth().height(60.dp),
                text = stringResource(R.string.use_different_payment_method),
                enabled = true,
                onClick = {
                    navController.previousBackStackEntry?.savedStateHandle?.set("screen name", screenName)
                    navController.currentBackStackEntry?.savedStateHandle?.set("screen name", screenName)
                    CMAAnalytics.logAction("screenName", "onclick-use a different payment method")
                    if(billPayViewModel.billData.totalNumberOfCards > 1){
                        // With more than one card the route leads to choosing a payment method,
                        // carrying the display name and fromScreen as path segments. With one card
                        // or none it goes to card info with "true" and fromScreen. For example, 2
                        // cards leads to the choose-payment route.
                        onNavigate(NavRoute.MopExpireBeforeScheduleDateScreenToChoosePaymentScreen.route + "/" + mopDisplayName+ "/" + fromScreen)
                    }
                    else{
                        onNavigate(NavRoute.MopBeforeScheduleDateScreenToCardInfoScreen.route + "/true/" + fromScreen)
                    }
                }
            )
        } else {
            // This button follows the same card-count routing as the bordered button above; only
            // its style differs.
            standardButtonSmall(
                modifier = Modifier.fillMaxWidth().height(60.dp),
                text = stringResource(R.string.use_different_payment_method),
                enabled = true,
                onClick = {
                    CMAAnalytics.logAction("screenName", "onclick-use a different payment method")
                    navController.previousBackStackEntry?.savedStateHandle?.set("screen name", screenName)
                    navController.currentBackStackEntry?.savedStateHandle?.set("screen name", screenName)
                    if(billPayViewModel.billData.totalNumberOfCards > 1){
                        onNavigate(NavRoute.MopExpireBeforeScheduleDateScreenToChoosePaymentScreen.route + "/" + mopDisplayName+ "/" + fromScreen)
                    }
                    else{
                        onNavigate(NavRoute.MopBeforeScheduleDateScreenToCardInfoScreen.route + "/true/" + fromScreen)
                    }
                }
            )
        }
        Spacer(modifier = Modifier.height(AppDimens.defaultSpacing))
        // Closing goes straight to the my-bill home route and writes nothing to saved state,
        // unlike the other buttons.
        CloseButton (onClick = {
            CMAAnalytics.logAction("screenName", "onclick-closebutton")
            onNavigate(NavRoute.MakePaymentScreenToMyBillHomeScreen.route)
        })
    }
}
