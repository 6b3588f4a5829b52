/*
 * Shows a payment failure screen whose title, texts, buttons and button routes all come from the
 * view model's screenState, which is filled in when the lifecycle reaches ON_START. The composable
 * hands the nav controller to the view model and registers a lifecycle observer through a
 * DisposableEffect. Keyed effects copy the view model's loading and refreshing flags into the
 * shared troubleshooting view model. Button clicks run view model side effects first and then pass
 * the chosen link string to onAction. On ON_START, the OTP failure flag and the selected pay
 * method are read back from the shared view model before the failure info is populated.
 */
package billpay

import androidx.navigation.NavHostController
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.theme.ColorPalette
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import com.zentano.cma.core.presentation.MainActivity
import timber.log.Timber

/**
 * onAction receives route strings taken from screenState, and its default ignores them;
 * paymentFailureInfo is the raw string handed to populateFailureInfo on every ON_START.
 */
@Composable
fun PaymentFailureScreen(
    onAction: (String) -> Unit = { /* no-op */ },
    paymentFailureInfo: String,
    viewModel: PaymentFailureViewModel = hiltViewModel(),
    troubleShootSharedViewModel: TroubleShootSharedViewModel,
    navController: NavHostController
) {
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    val lifecycleOwner = LocalLifecycleOwner.current
    val localContext = LocalContext.current
    val activity = localContext as MainActivity

    viewModel.navController = navController

    // Keyed on the lifecycle owner, so a new owner disposes the old registration and observes the
    // new one.
    DisposableEffect(lifecycleOwner) {
        observeLifecycle(
            lifecycleOwner = lifecycleOwner,
            viewModel = viewModel,
            troubleShootSharedViewModel = troubleShootSharedViewModel,
            paymentFailureInfo = paymentFailureInfo
        )
    }

    // Restarts each time isLoading changes but acts only when it becomes true, recording an
    // auto-pay failure for the card nickname held in the view model's paymentFailureInfo.
    LaunchedEffect(viewModel.isLoading) {
        if (viewModel.isLoading) {
            troubleShootSharedViewModel.saveAutoPayFailure(AutoPayFailure(true,
                failedCard = viewModel.paymentFailureInfo.nickName))
            Timber.tag(TAG).i("PaymentFailureScreen - AutoPayFailure Flow started...")
        }
    }

    // Acts only when isRefreshing turns true; the stored flag is what ON_START later passes to
    // setSubmitting.
    LaunchedEffect(viewModel.isRefreshing) {
        if(viewModel.isRefreshing){
            troubleShootSharedViewModel.saveOtpSecondTimeFailure(true)
        }
    }

    // The constant key runs this once per entry into composition, so the analytics text is read
    // only at that moment, and nothing is logged if it is still empty then.
    LaunchedEffect(key1 = true){
        if (viewModel.screenState.googleAnalyticsTxt.isNotEmpty()) {
            Timber.tag("GALog").i("ON_START, %s", viewModel.screenState.googleAnalyticsTxt)
            viewModel.logGACrashlytics(viewModel.screenState.googleAnalyticsTxt)
        }
    }

    // hasError picks the background and the color mode together: dark on error, light otherwise.
    BaseContainer (
        modifier = Modifier.background(if (viewModel.hasError) ColorPalette.onSurfaceInverse else ColorPalette.white),
        colorMode = if (viewModel.hasError) ColorMode.COLOR_DARK else ColorMode.COLOR_LIGHT,
    )
    {

        val screenTitle = viewModel.screenState.headerText
        val banner = viewModel.screenState.contentText
        val primaryActionTitle = viewModel.screenState.primaryBtnTxt
        val secondaryActionTitle = viewModel.screenState.secondaryBtnTxt
        val primaryRoute = viewModel.screenState.primaryBtnLink
        val secondaryRoute = viewModel.screenState.secondaryBtnLink
        val description = viewModel.screenState.descriptionText

        paymentFailureTemplate(
            screenTitle = screenTitle,
            banner = banner,
            subContent = viewModel.screenState.subContentText,
            primaryActionTitle = primaryActionTitle,
            secondaryActionTitle = secondaryActionTitle,
            primaryRoute = primaryRoute,
            secondaryRoute = secondaryRoute,
            onPrimaryClicked = {

                if(viewModel.screenState.isChatButtonPrimary){
                    // The same chat flag is passed as primaryActionDisabled below, yet a click
                    // still triggers the billing refresh before the link is sent.
                    viewModel.enableRefreshBillingSection()
                }

                if(viewModel.screenState.primaryBtnLink == NavRoute.PaymentScheduleFailureScreenToHomeScreen.route ||
                viewModel.screenState.secondaryBtnLink == NavRoute.PaymentScheduleFailureScreenToHomeScreen.route){
                    // Both links are checked, so a screen whose secondary button leads home still
                    // updates the spotlight card when the primary is pressed.
                    viewModel.updateSchedulePaymentSpotlightCard()
                }

                onAction.invoke(viewModel.screenState.primaryBtnLink)
            },
            onSecondaryClicked = {

                if(viewModel.screenState.isChatButtonSecondary){
                    viewModel.enableRefreshBillingSection()
                }

                onAction.invoke(viewModel.screenState.secondaryBtnLink)
            },
            description = description,
            onDismiss = { onAction.invoke(viewModel.screenState.closeButtonLink) },
            showClose = viewModel.screenState.isCloseButtonEnable,
            primaryActionDisabled = viewModel.screenState.isChatButtonPrimary,
            secondaryActionDisabled = viewModel.screenState.isChatButtonSecondary,
            isSchedulePayment = viewModel.isSchedulePayment,
            isMSL = viewModel.isAutoPay,
            onAction = onAction
        )
    }
}

private fun observeLifecycle(
    lifecycleOwner: LifecycleOwner,
    viewModel: PaymentFailureViewModel,
    troubleShootSharedViewModel: TroubleShootSharedViewModel,
    paymentFailureInfo: String,
):DisposableEffectResult {
    // Only ON_START and ON_STOP are handled; other events fall through the when with no effect.
    val observer = LifecycleEventObserver { _, event ->
            when {
                event == Lifecycle.Event.ON_START -> {

                    // A missing selected pay method counts as false, and both flags are set before
                    // populateFailureInfo and onStart run.
                    viewModel.setPayMethodNotSavedToAccount(troubleShootSharedViewModel.getSelectedPayMethod()?.isPayMethodNotSavedToAccount ?: false)
                    viewModel.setSubmitting(troubleShootSharedViewModel.getOtpSecondTimeFailure())
                    viewModel.populateFailureInfo(paymentFailureInfo = paymentFailureInfo)
                    viewModel.onStart(lifecycleOwner)

                }
                event == Lifecycle.Event.ON_STOP -> {

                    viewModel.onStop(lifecycleOwner)

                }
            }
    }
    // An owner that is already started receives ON_START right away from addObserver, so the
    // screen is populated even when it is composed late.
    lifecycleOwner.lifecycle.addObserver(observer)
    // Returned as the effect's result, which Compose disposes when the effect leaves composition
    // or its key changes.
    return LifecycleObserverDisposable(lifecycleOwner, observer)
}

/**
 * Tag used for the auto-pay failure log line.
 */
private const val TAG = "AutoPayFailure"
