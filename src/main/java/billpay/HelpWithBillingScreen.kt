/*
 * Builds a scrollable help screen for billing questions with Jetpack Compose. It shows one
 * tappable link for each entry in HelpWithBillState, then a chat button and, once the content is
 * scrolled, a close button. A one-time effect fills that shared state, from ConfigState or else
 * from an asset, and logs the screen. A second effect watches the view model's review flow, and a
 * lifecycle observer hands ON_STOP to the view model. Taps go out through the onTextClick callback
 * as route strings, so the caller does the actual navigation.
 */
package billpay

import android.content.Context
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.HelpWithBillState
import com.zentano.cma.core.presentation.MainActivity
import app.ui.template.noRippleClickable
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import com.zentano.cma.feature_billpay.data.model.HelpWithBillModel
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.StandardImage
import app.logging.Logger

object HelpWithBillingScreen {
    @Composable
    fun Render(
        onTextClick: (String) -> Unit = ::ignoreText,
        viewModel: AppReviewViewModel = viewModel(),
        navController: NavController,
    ) {
        // The context is cast straight to MainActivity, so this screen must be hosted in that
        // activity or the cast throws.
        val activity = LocalContext.current as MainActivity
        // These two statements sit in the composable body, so they run again on every
        // recomposition of Render, not just once.
        AppUtil.checkDeviceHealth(activity)
        AppState.identifySaveCardFlow = false

        val lifecycleOwner = LocalLifecycleOwner.current
        // This is null when no back-press dispatcher owner is provided, and onBackClick then does
        // nothing.
        val lifecycleDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        val scrollState = rememberScrollState()
        val context = LocalContext.current

        // The key is the constant true, so this runs once each time Render enters composition and
        // is not restarted by recomposition.
        LaunchedEffect(true) {
            loadHelpWithBillData(context, "help_with_billing", viewModel)
        }

        // Keyed on the flow object, so collection restarts only if reviewRequest returns a
        // different instance; each true value it emits asks for a review, while false is only
        // logged.
        LaunchedEffect(viewModel.reviewRequest) {
            viewModel.reviewRequest.collect { timerCompleted ->
                Logger.tag("PReview").log("timerCompleted.collect %s ", timerCompleted)
                if (timerCompleted) {
                    viewModel.showReview(context, "help_with_billing");
                }
            }
        }
        // The observer is registered per lifecycle owner and removed in onDispose, so a new owner
        // gets a fresh observer and events never reach a disposed screen.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                onLifecycleEvent(viewModel, lifecycleOwner, event)
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                CMAAnalytics.logEvent(
                    "help_with_billing",
                    "OnDispose"
                )
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        // The outer column gives the scroll area weight 1f so it takes the leftover height, which
        // keeps the spacer and close button fixed below the scrolling content.
        BaseContainer(
                content = {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(ColorPalette.white)
                    ) {
                        // Scroll area Column
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .verticalScroll(scrollState)
                        ) {
                            Column(
                                modifier = Modifier
                                    .padding(
                                        start = AppDimens.paddingMedium,
                                        top = AppDimens.paddingMedium,
                                        end = AppDimens.paddingMedium,
                                        bottom = AppDimens.paddingMedium
                                    )
                            ) {
                                Text(
                                    text = stringResource(R.string.HELP_WITH_BILLING_HEADING),
                                    modifier = Modifier
                                        .padding(
                                            start = 0.dp,
                                            top = AppDimens.paddingLarge,
                                            end = 0.dp,
                                            bottom = AppDimens.paddingMedium
                                        ),
                                    style = Typography.textStyle16,
                                )
                                StandardImage(
                                    modifier = Modifier.fillMaxWidth(),
                                    painter = painterResource(R.drawable.img_help_with_bill)
                                )
                                Spacer(modifier = Modifier.height(AppDimens.paddingMedium))

                                // One link per help-with-bill entry
                                HelpWithBillState.helpWithBillModel.forEach {
                                    // Links appear in list order. The whole model is captured so
                                    // logScreenClick can use its forScreen value, while only its
                                    // text is displayed.
                                    AddBillingLinks(
                                        text = it.text,
                                        onClick = {
                                            logScreenClick(it, onTextClick)
                                        }
                                    )
                                }

                                Text(
                                    text = stringResource(R.string.ZENDESK_NEED_HELP),
                                    modifier = Modifier
                                        .padding(
                                            start = 0.dp,
                                            top = AppDimens.paddingMedium,
                                            end = 0.dp,
                                            bottom = AppDimens.paddingMedium
                                        ),
                                    style = Typography.textStyle24
                                )
                                // The chat button's action logs analytics, then hands the chat
                                // route to onTextClick.
                                ChatButton(buttonType = ChatButtonType.STANDARD,
                                    chatIntent = "OPTAPP_BILLHELP",
                                    chatAction = { onChatWithUsClick(onTextClick, navController) }
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(AppDimens.paddingLarge))
                        // scrollState.value is the scroll offset in pixels and is 0 only at the
                        // very top. Any scroll, even a value of 1, shows the close button, and
                        // scrolling back to the top hides it again.
                        val showCloseButton = scrollState.value != 0
                        if (showCloseButton) CloseButton(
                            onClick = {
                                onBackClick(lifecycleDispatcher)
                            }
                        )
                    }
                }
            )
    }

    @Composable
    fun AddBillingLinks(
        text: String,
        onClick: () -> Unit = ::noOp
    ) {
        Text(
            text = text,
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = AppDimens.paddingLarge,
                    end = 0.dp,
                    bottom = AppDimens.paddingLarge
                )
                .noRippleClickable(true) {
                    // noRippleClickable is given true and this lambda, so a tap on the text runs
                    // the caller's onClick.
                    onClick()
                },
            style = Typography.textStyle72
        )
    }

    /**
     * This is the default onClick, so a link built without a handler can be tapped with no effect.
     */
    private fun noOp() {
        // NoOp
    }

    fun closeChatWindow(navController: NavController) {
        AppState.isChatWindowOpen = false
    }

    /**
     * The null-or-empty check runs only after ConfigState.getHelpWithBillingData() returns, so the
     * asset fallback is used only when that call leaves no entries. Screen analytics are logged
     * after the data step either way.
     */
    private suspend fun loadHelpWithBillData(
        context: Context,
        screen: String,
        viewModel: AppReviewViewModel
    ) {
        ConfigState.getHelpWithBillingData()
        // Both a null list and an empty list lead to loading from the asset.
        if ( HelpWithBillState.helpWithBillModel.isNullOrEmpty() ) {
            HelpWithBillState.loadHelpWithBillDataFromAsset(context)
        }
        CMAAnalytics.logScreen(screen)
        viewModel.trackScreen(screen)
    }

    /**
     * This is the default for onTextClick. Without a real callback, link taps and the chat button
     * still log analytics but never navigate.
     */
    private fun ignoreText(text: String) {
        // NoOp
    }

    /**
     * Only ON_STOP is acted on, and every other lifecycle event is ignored. viewModel.onStop is
     * called before launchInAppReview.
     */
    private fun onLifecycleEvent(viewModel: AppReviewViewModel, lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP) {
            viewModel.onStop(lifecycleOwner);
            viewModel.launchInAppReview();
            Logger.tag("PReview").log("HelpWithBillingScreen : %s ", event)
        }
    }

    /**
     * Three forScreen values each log their own analytics screen name. Any other value logs
     * nothing but still navigates. For example, "trouble" logs help_with_billing_payment_trouble
     * and passes the detail route followed by "/trouble".
     */
    private fun logScreenClick(model: HelpWithBillModel, onTextClick: (String) -> Unit) {
        when (model.forScreen) {
            "whyMyBillGoUp" -> {
                CMAAnalytics.logScreen("help_with_billing_bill_change")
            }
            "trouble" -> {
                CMAAnalytics.logScreen("help_with_billing_payment_trouble")
            }
            "lowerMyBill" -> {
                CMAAnalytics.logScreen("help_with_billing_lower_my_bill")
            }
        }
        // The forScreen value is added to the route as its last path segment, so the destination
        // can tell which help topic was chosen.
        onTextClick(NavRoute.HelpWithBillingScreenToDetailScreen.route  + "/" + model.forScreen)
    }

    /**
     * Two analytics events are logged before navigation is requested through onTextClick.
     */
    private fun onChatWithUsClick(
        onTextClick: (String) -> Unit = ::ignoreText,
        navController: NavController
    ) {
        CMAAnalytics.logAction(
            "help_with_billing",
            "onclick-chat with us"
        )
        CMAAnalytics.logClick(
            "link_text",
            "chat_billingmenu_helpwithbilling"
        )
        onTextClick(NavRoute.ChatLandingScreenToMyBillHomeScreen.route)
        // This runs after the navigation callback and only clears AppState.isChatWindowOpen.
        closeChatWindow(navController)
        Logger.tag("textAction").log("on click action")
    }

    private fun onBackClick(dispatcher: OnBackPressedDispatcher?) {
        // The safe call makes this do nothing when there is no dispatcher. Otherwise it runs the
        // same back handling as a system back press.
        dispatcher?.onBackPressed()
    }

}
