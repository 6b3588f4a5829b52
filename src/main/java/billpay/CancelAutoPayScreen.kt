/*
 * Shows a confirmation screen for turning AutoPay off and drives the flow from the user's choice
 * through to the view model's removal result. Render passes the nav controller and delete info to
 * AutoPayViewModel and collects its navigation and loading events. It switches the header from
 * progress to completed and hides the two buttons once work starts or removal succeeds. Confirming
 * either routes to an exit screen or asks the view model to remove AutoPay. Keeping AutoPay
 * presses back through a dispatcher that Render stores in the object, so Render must have run
 * before that button can act.
 */
package billpay

import app.ui.components.SecondaryButton
import app.ui.components.PrimaryButton
import app.navigation.NavRoute
import app.theme.AppTypography
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavController
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay
import app.ui.ApiResult
import app.ui.UiEvent
import app.ui.components.BaseContainer
import app.theme.ColorPalette.surfaceContainer as SurfaceContainer
import app.theme.AppDimens.spacingMedium as SpacerMedium
import billpay.wallet.DeleteAutoPayInfo

/**
 * Its fields are refreshed on every composition of Render and read later by the private click
 * handlers, so they hold the values from the most recent Render call.
 */
object CancelAutoPayScreen {

    private var onNavigate: ((String) -> Unit)? = null
    /**
     * Read by onKeepAutoPay through a safe call, so while it is null a tap on the keep button does
     * nothing.
     */
    private var backDispatcher: OnBackPressedDispatcher? = null

    /**
     * Builds the screen from view model state on every recomposition; the effects below are the
     * only places that react to view model events.
     */
    @Composable
    fun Render(
        onNav: (String) -> Unit = {},
        autoPayViewModel: AutoPayViewModel = hiltViewModel(),
        navController: NavController,
        billPayViewModel: BillPayViewModel = hiltViewModel(LocalContext.current as MainActivity),
        isPaymentSourceChanged: Boolean = false,
        isFromQuickPay: Boolean = false,
        auto_pay_account_name: String = "",
        info: DeleteAutoPayInfo = DeleteAutoPayInfo(),
        saveState: (String, String, Boolean) -> Unit = { key, value, _ -> }
    ) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // This runs on every composition, not inside an effect, so the view model is handed the
        // controller again each time the screen recomposes.
        autoPayViewModel.setNavController(navController)
        onNavigate = onNav
        val uiState = autoPayViewModel.autoPayState.value
        // isRemoved keys the success effect below and also hides the buttons, so a successful
        // removal removes both buttons even if no loading event arrived.
        val isRemoved = uiState.removeAutoPaySuccess.value
        // Remembered so the progress, completed and save-success flags set by the effects survive
        // recomposition.
        val headerState = remember { HeaderState() }
        // Only ever set to true in this screen, so once a Loading or SaveSuccess event arrives the
        // buttons stay hidden for the rest of this composition.
        var isScreenLoading by remember { mutableStateOf(false) }

        // Reruns whenever isRemoved changes, but acts only on true; a later change back to false
        // does not clear the header's save-success flag.
        LaunchedEffect(isRemoved) {
            if (isRemoved) {
                headerState.setSaveSuccess(true)
            }
        }

        // A constant key runs this once per entry into composition; the info is set before
        // collecting, and the collection lasts until the screen leaves composition.
        LaunchedEffect(true) {
            autoPayViewModel?.setAutoPayInfo(info)
            autoPayViewModel?.navEventsFlow?.collect { navEvent ->
                if (navEvent is UiEvent.NavigateTo) {
                    onNav(navEvent.route)
                } else if (navEvent is UiEvent.SetSaveState) {
                    // Every SetSaveState event is forwarded with true as the third argument, and
                    // events of any other type are ignored.
                    saveState(navEvent.key, navEvent.data, true)
                }
            }
        }

        // Only Loading and SaveSuccess are handled; any other ApiResult from this flow leaves the
        // header and buttons as they are.
        LaunchedEffect(true) {
            autoPayViewModel.loadingEventsFlow.collect { loadingEvent ->
                if (loadingEvent is ApiResult.Loading) {
                    headerState.setProgress(true)
                    isScreenLoading = true
                } else if (loadingEvent is ApiResult.SaveSuccess) {
                    headerState.setCompleted(true)
                    // After a save, TimedOut is sent without the account name, unlike the close
                    // button below, which passes auto_pay_account_name.
                    autoPayViewModel.onEventAutoPay(ApiResult.TimedOut, true, isPaymentSourceChanged)
                    isScreenLoading = true
                }
            }
        }

        // The screen name logged depends on the discount flag as read once, on first composition;
        // later flag changes do not log again.
        LaunchedEffect(true) {
            if (autoPayViewModel.getBillDiscountFlag().value) {
                CMAAnalytics.logScreen("are_you_sure_you_want_to_turn_off_ap_lose_discount")
            } else {
                CMAAnalytics.logScreen("autopay_cancel_turning_on_autopay")
            }
            delay(200L)
        }

        // Keyed on the lifecycle owner, so a new owner disposes the old observer before a new one
        // is added, which avoids duplicate callbacks.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    // On start both view models are notified, while stop and destroy reach only
                    // the AutoPay view model.
                    Lifecycle.Event.ON_START -> {
                        billPayViewModel.onStart(lifecycleOwner)
                        autoPayViewModel.onStart(lifecycleOwner)
                    }
                    Lifecycle.Event.ON_STOP -> {
                        autoPayViewModel.onStop(lifecycleOwner)
                    }
                    Lifecycle.Event.ON_DESTROY -> {
                        autoPayViewModel.onDestroy(lifecycleOwner)
                    }
                    else -> {}
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            // Removing the observer here stops lifecycle calls into the view models after the
            // screen leaves composition.
            onDispose {
                CMAAnalytics.logEvent(
                    "autopay_cancel_turning_on_autopay",
                    "OnDispose"
                )
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        val dispatcher = LocalOnBackPressedDispatcherOwner.current
        // Null when no dispatcher owner is present in the composition, which turns the keep button
        // into a no-op.
        backDispatcher = dispatcher?.onBackPressedDispatcher

        BaseContainer {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 1.dp)
                    .background(SurfaceContainer)
            ) {
                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .fillMaxHeight()
                        .padding(horizontal = 20.dp)
                        .background(SurfaceContainer)
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_autopay_cancel),
                        contentDescription = "",
                        modifier = Modifier.padding(top = 60.dp),
                        contentScale = ContentScale.Crop
                    )
                    // Compares the payment source with one exact string; any other value,
                    // including an empty one, gets the default title.
                    val title = when (autoPayViewModel.getPaymentSource()) {
                        "choose payment from quick pay" -> {
                            stringResource(R.string.autopay_cancel_title_quick_pay)
                        }
                        else -> {
                            stringResource(R.string.autopay_cancel_title)
                        }
                    }
                    Text(
                        text = title,
                        modifier = Modifier.padding(top = 40.dp),
                        style = AppTypography.titleLarge
                    )
                    // The discount warning is only shown outside the quick pay flow
                    if (autoPayViewModel.getBillDiscountFlag().value &&
                        autoPayViewModel.getPaymentSource() != "choose payment from quick pay"
                    ) {
                        Spacer(Modifier.height(SpacerMedium))
                        Text(
                            text = stringResource(R.string.autopay_cancel_discount_warning),
                            style = AppTypography.bodyMedium
                        )
                    }
                }
            }

            Box(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 20.dp, bottom = 30.dp),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The close button shows once AutoPay is turned off; closing sends TimedOut, the
                    // view model's completed event, with the account name passed into Render.
                    AppHeader(
                        headerState = headerState,
                        onBackClick = {},
                        onCloseClick = {
                            autoPayViewModel.onEventAutoPay(
                                ApiResult.TimedOut,
                                true,
                                isPaymentSourceChanged,
                                auto_pay_account_name
                            )
                        },
                        onHelpClick = {}
                    )
                }
                // Both buttons show only while nothing is loading and removal has not succeeded.
                if (!isScreenLoading && !isRemoved) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 20.dp, bottom = 30.dp),
                        verticalAlignment = Alignment.Bottom
                    ) {
                        // The same payment source check as the title picks the confirm label.
                        val confirmText = when (autoPayViewModel.getPaymentSource()) {
                            "choose payment from quick pay" -> {
                                stringResource(R.string.autopay_cancel_choose)
                            }
                            else -> {
                                stringResource(R.string.autopay_cancel_keep)
                            }
                        }
                        PrimaryButton(
                            modifier = Modifier.weight(1f),
                            text = confirmText,
                            paddingTop = 19.dp,
                            paddingBottom = 19.dp,
                            onClick = {
                                onConfirmCancel(
                                    navController,
                                    isFromQuickPay,
                                    autoPayViewModel,
                                    billPayViewModel,
                                    onNav
                                )
                            }
                        )
                        Spacer(Modifier.width(SpacerMedium))
                        // Picks the label of the keep button with the same payment source check.
                        val keepText = when (autoPayViewModel.getPaymentSource()) {
                            "choose payment from quick pay" -> {
                                stringResource(R.string.autopay_cancel_sub_a)
                            }
                            else -> {
                                stringResource(R.string.autopay_cancel_sub_b)
                            }
                        }
                        SecondaryButton(
                            modifier = Modifier
                                .width(160.dp)
                                .height(60.dp)
                                .weight(1f),
                            text = keepText,
                            paddingTop = 19.dp,
                            paddingBottom = 19.dp,
                            textStyle = AppTypography.buttonText,
                            onClick = { onKeepAutoPay() }
                        )
                    }
                }
            }
        }
    }

    /**
     * Logs the tap, passes the due date back one screen, then either leaves the enrollment flow or
     * removes AutoPay, depending on the saved payment screen key.
     */
    private fun onConfirmCancel(
        navController: NavController,
        isFromQuickPay: Boolean,
        viewModel: AutoPayViewModel?,
        billPayViewModel: BillPayViewModel,
        navigate: (String) -> Unit
    ) {
        CMAAnalytics.logAction(
            "autopay_cancel_turning_on_autopay", "onclick-Yes or Yes,turn off"
        )
        // The due date from the current entry's saved state is written onto the previous entry; if
        // the key is missing, null is written, and with no previous entry nothing is written.
        var autoPayDueDate: String? = null
        navController.let { controller ->
            controller.currentBackStackEntry?.savedStateHandle?.get<String>("auto pay due date")
                .let { dueDate -> autoPayDueDate = dueDate }
            controller.previousBackStackEntry?.savedStateHandle?.set(
                "auto pay due date", autoPayDueDate
            )
        }
        // A missing key leaves the name empty, which never matches the quick pay marker, so the
        // flow falls through to removal.
        var payment_account_name = ""
        navController.let { controller ->
            controller.currentBackStackEntry?.savedStateHandle?.get<String>("choose payment screen key")
                ?.toString()
                .let { name -> payment_account_name = name ?: "" }
        }
        // For example, a saved key equal to the quick pay marker with isFromQuickPay false
        // navigates to ExitAutoPayEnroll; the same key with isFromQuickPay true removes AutoPay.
        if (payment_account_name == "choose payment from quick pay" && !isFromQuickPay) {
            navigate(NavRoute.ExitAutoPayEnroll.route)
        } else {
            // Loading is cleared on the bill pay view model before removal starts; this screen's
            // own loading state then comes from the AutoPay view model's loading events.
            billPayViewModel.setLoading(false)
            viewModel?.removeAutoPay()
        }
    }

    /**
     * Logs the tap and leaves the screen without changing AutoPay.
     */
    private fun onKeepAutoPay() {
        CMAAnalytics.logAction(
            "autopay_cancel_turning_on_autopay", "onclick-No continue or No"
        )
        // Goes through the stored dispatcher, so any back callbacks registered on it run as if the
        // user had pressed the system back button.
        backDispatcher?.onBackPressed()
    }

}
