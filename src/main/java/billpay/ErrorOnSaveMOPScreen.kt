/*
 * Shows the error screen after saving a payment method fails, then routes the user onward once the
 * close button or system back is used. `Render` wires the activity-scoped `AddCardInfoViewModel`
 * and an autopay flag into `ErrorOnSaveMOPScreenUI`. That function registers a back handler and
 * draws `renderContent`, whose message and chat button depend on the numeric `identifyFlow`. Both
 * exits pick a route from the autopay flag, `AppState.identifySaveCardFlow` and `identifyFlow`.
 * They share a remembered `isNavigating` flag: it starts true, and clearing it stops both the back
 * handler and further close clicks from navigating.
 */
package billpay

import androidx.navigation.NavHostController
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.navigation.NavRoute.BillingPdfErrorScreenToBillPaymentHistoryScreen
import app.navigation.NavRoute.BillingPdfErrorScreenToBillingMenuScreen
import app.navigation.NavRoute.BillingSystemUnavailableScreenToViewLastBillMyBill
import app.navigation.NavRoute.ChatLandingScreenToMyBillHomeScreen
import app.navigation.NavRoute.SaveFailureScreenToBillingHomeScreen
import app.navigation.NavRoute.SaveFailureScreenToHomeScreen
import app.navigation.NavRoute.SaveFailureScreenToQuickPayScreen
import app.navigation.NavRoute.ThankYouTurnOnAutoPayScreenToHomeScreen
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.billPayButton
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.restart.TroubleShootSharedViewModel
import timber.log.Timber

/**
 * As a Kotlin `object` there is one instance, so its field is shared by every composition of this
 * screen.
 */
object ErrorOnSaveMOPScreen {

    /**
     * Reassigned on each composition of `ErrorOnSaveMOPScreenUI`, so it holds the latest screen's
     * dispatcher; when no owner exists it is null and the `?.` calls below do nothing.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    /**
     * Executes the back navigation action based on the autopay result and identified flow.
     * If autoPaySuccess is false, routes based on the flow type.
     * Otherwise navigates to the Thank-you AutoPay screen.
     * Marks navigation as complete after the route is triggered.
     */

    private fun launchDelayedNavigation(
        viewModel: AddCardInfoViewModel,
        autoPaySuccess: Boolean,
        identifyFlow: Int,
        onNavigateTo: (String) -> Unit,
        isNavigating: MutableState<Boolean>
    ) {
        // Runs in the view model's scope, not the composition's, so routing still completes if the
        // screen leaves composition; the Main dispatcher keeps the navigation callback on the UI
        // thread.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            if (!autoPaySuccess) {
                if (identifyFlow == 5) {
                    backPressedDispatcher?.onBackPressed()
                } else {
                    // This flag is checked before the flow number, so it overrides every flow
                    // except 5 and routes to QuickPay.
                    if (AppState.identifySaveCardFlow) {
                        onNavigateTo(SaveFailureScreenToQuickPayScreen.route)
                    } else when (identifyFlow) {
                        6 -> onNavigateTo(
                            BillingSystemUnavailableScreenToViewLastBillMyBill.route
                        )

                        // Here flows 7 and 8 reach the `else` branch, which goes to billing home;
                        // only `onCloseClick` has routes for them.
                        10 -> onNavigateTo(SaveFailureScreenToHomeScreen.route)
                        11 -> onNavigateTo(
                            SaveFailureScreenToBillingHomeScreen.route
                        )

                        else -> onNavigateTo(SaveFailureScreenToBillingHomeScreen.route)
                    }
                }
            } else {
                onNavigateTo(ThankYouTurnOnAutoPayScreenToHomeScreen.route)
            }
            // Turning the flag off disables the `BackHandler`, so later back presses reach the
            // next enabled callback.
            isNavigating.value = false
        }
    }

    /**
     * Handles the behavior when the user clicks on the "Chat" button.
     * Logs analytics events, triggers navigation to the "Chat with Us" screen,
     * and enables the refresh of the billing section.
     */
    private fun onChatClick(onNavigateTo: (String) -> Unit, viewModel: AddCardInfoViewModel) {
        // Logs the action and click analytics events before navigating.
        CMAAnalytics.logAction(
            "quickpay_view_my_bill_failed",
            "onclick-chat with us"
        )

        CMAAnalytics.logClick(
            "link_text",
            "chat_view_my_bill_failed"
        )

        // The chat route is requested before `enableRefreshBillingSection` is called on the shared
        // view model.
        onNavigateTo(ChatLandingScreenToMyBillHomeScreen.route)
        viewModel.enableRefreshBillingSection()
        Timber.tag("textAction").i("on click action")
    }

    /**
     * Handles the close button.
     * Logs the action and, while navigation is still pending, waits briefly (500 ms)
     * and then navigates to the appropriate screen based on the autopay result and identified flow.
     */
    private fun onCloseClick(
        isNavigating: MutableState<Boolean>,
        viewModel: AddCardInfoViewModel,
        autoPaySuccess: Boolean,
        identifyFlow: Int,
        onNavigateTo: (String) -> Unit
    ) {
        CMAAnalytics.logAction(
            "home", "onclick-Close"
        )

        // When the flag is already false, the click only logs analytics.
        if (isNavigating.value) {
            // Cleared before the coroutine starts, so a second tap during the 500 ms wait does not
            // schedule a second navigation. It also disables the `BackHandler` right away.
            isNavigating.value = false
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                delay(500)

                if (!autoPaySuccess) {
                    if (identifyFlow == 5) {
                        // By now this screen's `BackHandler` is disabled, so the dispatched press
                        // goes to the next enabled callback.
                        backPressedDispatcher?.onBackPressed()
                    } else {
                        // As in `launchDelayedNavigation`, the save-card flag takes precedence
                        // over flows 6 through 11.
                        if (AppState.identifySaveCardFlow) {
                            onNavigateTo(SaveFailureScreenToQuickPayScreen.route)
                        } else when (identifyFlow) {
                            6 -> onNavigateTo(
                                BillingSystemUnavailableScreenToViewLastBillMyBill.route
                            )

                            // Flows 7 and 8 get their own routes only on this close-button path.
                            7 -> onNavigateTo(BillingPdfErrorScreenToBillingMenuScreen.route)
                            8 -> onNavigateTo(BillingPdfErrorScreenToBillPaymentHistoryScreen.route)
                            10 -> onNavigateTo(SaveFailureScreenToHomeScreen.route)
                            11 -> onNavigateTo(
                                SaveFailureScreenToBillingHomeScreen.route
                            )

                            else -> onNavigateTo(SaveFailureScreenToBillingHomeScreen.route)
                        }
                    }
                } else {
                    onNavigateTo(ThankYouTurnOnAutoPayScreenToHomeScreen.route)
                }
                isNavigating.value = false
            }
        }
    }

    /**
     * Builds the screen state and back handling, then draws the content. It reads the dispatcher
     * from the composition local, so it must run inside a back-pressed dispatcher owner to enable
     * `onBackPressed` routing.
     */
    @Composable
    fun ErrorOnSaveMOPScreenUI(
        onNavigateTo: (String) -> Unit,
        identifyFlow: Int,
        viewModel: AddCardInfoViewModel,
        autoPaySuccess: Boolean
    ) {
        Timber.d("identify_flow $identifyFlow")

        // Refreshed on every recomposition, so the shared field always points at the current
        // owner.
        backPressedDispatcher =
            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // Kept across recompositions, but reset to true whenever the screen re-enters composition.
        val isNavigating = remember { mutableStateOf(true) }

        // The constant key runs this once per entry into composition, so the screen view is logged
        // once rather than on every recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("error_on_save_mop_screen")
            delay(200)
        }

        // Enabled only while navigation is pending, and never in flow 5, which leaves back presses
        // to the next enabled callback. After that, back presses go to the next enabled callback.
        BackHandler(isNavigating.value && identifyFlow != 5) {
            launchDelayedNavigation(
                viewModel, autoPaySuccess, identifyFlow, onNavigateTo, isNavigating
            )
        }

        // The light colour mode is applied by the container around the content.
        BaseContainer(
            colorMode = ColorMode.COLOR_LIGHT,
        ) {
            renderContent(identifyFlow, viewModel, onNavigateTo, autoPaySuccess, isNavigating)
        }

    }

    /**
     * Renders the main content layout of the screen.
     * Displays dynamic title and message based on the flow, a chat button when applicable,
     * and a close button to dismiss the screen.
     */
    @Composable
    private fun renderContent(
        identifyFlow: Int,
        viewModel: AddCardInfoViewModel,
        onNavigateTo: (String) -> Unit,
        autoPaySuccess: Boolean,
        isNavigating: MutableState<Boolean>
    ) {
        // `SpaceBetween` keeps the title and message block at the top and pushes the close button
        // to the bottom.
        Column(
            modifier = Modifier.fillMaxSize().background(ColorPalette.onTertiary),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column {
                // Title
                Text(
                    text = stringResource(R.string.check_back_later),
                    modifier = Modifier.padding(
                        start = AppDimens.spaceMedium, top = 150.dp,
                        end = AppDimens.spaceMedium
                    ),
                    style = Typography.textStyle2
                )

                // Subtitle
                val message = when (identifyFlow) {
                    // Flows 5 to 8 share one message, and flow 9 has its own. Every other value,
                    // including the default 0, uses the saved-card state.
                    5,
                    6,
                    7,
                    8 -> stringResource(R.string.try_again_later)

                    9 -> stringResource(R.string.unable_to_modify)
                    else -> {
                        // Example: a nickname "Home card" with `savedAutoPayFailed` true gives the
                        // nickname message with "Home card" inserted; an empty nickname gives
                        // `unable_to_save` whatever the autopay flag is.
                        if (viewModel.savedCardNickname.value.isNotEmpty() && viewModel.savedAutoPayFailed.value)
                            stringResource(
                                R.string.error_autopay_failed_nick_name, viewModel.savedCardNickname.value
                            )
                        else stringResource(R.string.unable_to_save)
                    }
                }

                Text(
                    text = message, modifier = Modifier.padding(
                        start = AppDimens.spaceMedium,
                        top = AppDimens.spaceMedium, end = AppDimens.spaceMedium
                    ), style = Typography.textStyle25
                )

                //Chat button
                if (identifyFlow == 5 || identifyFlow == 6 || identifyFlow ==
                    7 || identifyFlow == 8
                ) {
                    // The chat button appears only for the same flows, 5 to 8, that show
                    // `try_again_later`.
                    Row(
                        modifier = Modifier.padding(
                            start = AppDimens.spaceMedium,
                            top = AppDimens.spaceMedium,
                            end = AppDimens.spaceMedium
                        )
                    ) {
                        // The chat intent string is passed unchanged to `ChatButton`, and the
                        // click is handled by `onChatClick`.
                        ChatButton(
                            buttonType = ChatButtonType.STANDARD,
                            chatIntent = "OPTAPP_VIEWBILL",
                            chatAction = { onChatClick(onNavigateTo, viewModel) })
                    }
                }
            }

            // Close button
            Column(
                modifier = Modifier.padding(
                    start = AppDimens.spaceMedium,
                    end = AppDimens.spaceMedium,
                    bottom = AppDimens.bottomPadding
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Every click goes through `onCloseClick`, which ignores clicks after navigation
                // has been scheduled.
                billPayButton(
                    text = stringResource(R.string.close),
                    onClick = {
                        onCloseClick(
                            isNavigating, viewModel, autoPaySuccess, identifyFlow, onNavigateTo
                        )
                    })
            }
        }
    }


    /**
     * Entry composable for the screen. The default view model is scoped to the hosting activity,
     * so the cast throws `ClassCastException` if the local context is not a `MainActivity`.
     */
    @Composable
    fun Render(
        onNavigateTo: (String) -> Unit = {},
        identifyFlow: Int = 0,
        viewModel: AddCardInfoViewModel = hiltViewModel(LocalContext.current as MainActivity),
        navController: NavHostController,
        troubleShootSharedViewModel: TroubleShootSharedViewModel
    ) {
        // Runs on every composition, which overwrites the shared view model's controller with this
        // screen's one.
        viewModel.navController = navController
        // Called before the UI reads `savedCardNickname` and `savedAutoPayFailed` from the same
        // view model.
        viewModel.loadSavedCardState()
        // Evaluated once per entry into composition, so later changes in the shared view model do
        // not update it. A null result from `getAutoPayFailure()` yields false.
        val autoPayFailed = remember {
            mutableStateOf(troubleShootSharedViewModel.getAutoPayFailure()?.autoPayFailed == true)
        }
        // The flag passed here becomes `autoPaySuccess`: true sends both exits to the thank-you
        // autopay route, and false uses the flow-based routes.
        ErrorOnSaveMOPScreenUI(onNavigateTo, identifyFlow, viewModel, autoPayFailed.value)
    }

}
