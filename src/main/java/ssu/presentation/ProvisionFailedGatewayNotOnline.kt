/*
 * Shows the screen for a provisioned gateway that is not online, with numbered steps and a
 * try-again button, and picks its behaviour by flow type. In the activation flow the button goes
 * back. In the foreground-refresh flow the button raises a bottom sheet and asks the view model to
 * check the gateway for the scanned code. A collector started on entry turns the view model's
 * status flow into navigation through GatewayStatusCollector. The sheet flags are state shared by
 * the click handler, that collector and the showSheet value.
 */
package ssu.presentation

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.R
import app.ssu.ui.FlowType
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.BottomSheetState
import app.ui.components.NumberAndStandardText
import app.ui.template2.bottomContentTemplate
import com.zentano.cma.core.util.CMAAnalytics
import functions.Callback
import functions.StringCallback

@Composable
fun ProvisionFailedGatewayNotOnline(
    flow: FlowType,
    onNavigateTo: StringCallback,
    navController: NavHostController,
    networkViewModel: NetworkViewModel,
    sharedViewModel: OrderLookUpViewModel,
    viewModel: ProvisionFailedGatewayNotOnlineViewModel = viewModel()) {
    // Read with lifecycle awareness, so the value stops updating while the screen is below the
    // started state.
    val isOnline = networkViewModel.networkState.collectAsStateWithLifecycle().value

    // Keyed on Unit, so the screen view is logged once each time this composable enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {

        CMAAnalytics.logScreen("ssu_provisoning_successful_gateway_not_online")
    }
    NetworkOfflineScreen(isOnline) {
        // Only the foreground-refresh branch uses the navigation, view models and status
        // collection; the activation branch takes no arguments.
        when (flow) {
            FlowType.FOREGROUND_REFRESH -> ForegroundRefreshProvisionFailedGatewayNotOnline(
                onNavigateTo,
                navController,
                sharedViewModel,
                viewModel
            )

            FlowType.ACTIVATION -> ActivationProvisionFailedGatewayNotOnline()
        }
    }
}

@Composable
private fun ActivationProvisionFailedGatewayNotOnline() {
    // Null when no back-press dispatcher owner is provided, and then the try-again click only logs
    // analytics.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    ProvisionFailedGatewayNotOnlineContent(
        onTryAgain = {
            CMAAnalytics.logClick(
                "link_text",
                "ssu_provisoning_successful_gateway_not_online_try_connecting_again"
            )
            dispatcher?.onBackPressed()
        }
    )
}

@Composable
private fun ForegroundRefreshProvisionFailedGatewayNotOnline(
    onNavigateTo: StringCallback,
    navController: NavHostController,
    sharedViewModel: OrderLookUpViewModel,
    viewModel: ProvisionFailedGatewayNotOnlineViewModel
) {
    val activity = LocalActivity.current as Activity
    
    // Read on each recomposition; the click lambda below uses the value from the latest
    // composition.
    val scannedCode = sharedViewModel.scannedCode.collectAsStateWithLifecycle().value

    // No previous back stack entry: this screen is the first one in the back stack
    val hasNoPreviousEntry = navController.previousBackStackEntry == null

    // Enabled only when this screen is the root entry, so back sends the task to the background;
    // with a previous entry the default back handling applies.
    BackHandler(enabled = hasNoPreviousEntry) {
        activity.moveTaskToBack(true) // minimize app behavior
    }

    // Remembered so the flags survive recomposition; the click handler and the collector both
    // change them, and showSheet is derived from them.
    val sheetState = remember { BottomSheetState() }

    // Collection lasts while this composable stays in composition and is cancelled when it leaves;
    // each emitted state goes to the collector, which may navigate away.
    LaunchedEffect(Unit) {
        viewModel.getCpeStatusFlow().collect(GatewayStatusCollector(sheetState, onNavigateTo, sharedViewModel))
    }

    ProvisionFailedGatewayNotOnlineContent(
        onTryAgain = {
            CMAAnalytics.logClick(
                "link_text",
                "ssu_provisoning_successful_gateway_not_online_try_connecting_again"
            )
            sheetState.apply {
                // Clearing swipe and dragging first means showSheet stays true through isExpanded
                // alone until the collector sets one of the other flags.
                isSwipeEnabled = false
                isDragging = false
                isExpanded = true
            }

            if(scannedCode != null){
                viewModel.checkCpeStatus(scannedCode)
            } else {
                // Without a scanned code no check starts, and the sheet stays shown with swipe
                // enabled and isExpanded still true.
                sheetState.apply {
                    isSwipeEnabled = true
                }
            }
        },
        showSheet = sheetState.isExpanded || sheetState.isSwipeEnabled || sheetState.isDragging,
        sheetState = sheetState
    )
}

/**
 * Layout shared by both flows; with the defaults the bottom section gets no sheet state and
 * showSheet is false, as in the activation flow.
 */
@Composable
private fun ProvisionFailedGatewayNotOnlineContent(
    onTryAgain: Callback,
    showSheet: Boolean = false,
    sheetState: BottomSheetState? = null
) {
    Box(modifier = Modifier.fillMaxSize()) {
        BaseContainer(
            backgroundColor = ColorPalette.background,
            edgeColor = ColorPalette.background
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.background)
                    .padding(horizontal = AppDimens.screenHorizontalPadding, vertical = AppDimens.spacingSmall),
            ) {
                // Takes the remaining height and scrolls, keeping the bottom template pinned below
                // it.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                ) {
                    Spacer(modifier = Modifier.height(80.dp))
                    Text(
                        text = stringResource(R.string.ssu_provisoning_successful_networkLink_not_online_title),
                        style = Typography.textStyle2,
                    )
                    Spacer(modifier = Modifier.height(17.dp))
                    Text(
                        text = stringResource(R.string.ssu_provisoning_successful_gateway_not_online_subtitle),
                        style = Typography.textStyle37,
                    )
                    Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

                    // Step one pairs the check description with an OK heading and a bold hint;
                    // step two has only a description and an empty heading.
                    NumberAndStandardText(
                        bodyText = "1",
                        headline =stringResource(R.string.ssu_provisioning_successful_gateway_not_online_check_desc),
                        headingOne = stringResource(id = R.string.ssu_02_button_ok),
                        boldBodyText = stringResource(R.string.ssu_provisioning_successful_gateway_not_online_check_hint),
                        bodyTextTopSpacing = AppDimens.spacingMedium
                    )
                    Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
                    NumberAndStandardText(
                        bodyText = "2",
                        headline = stringResource(R.string.ssu_provisioning_successful_gateway_not_online_try_again_desc),
                        headingOne = ""
                    )
                }
                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))

                // The secondary action does nothing here; showSheet is passed as showStateSection
                // along with the optional sheet state.
                bottomContentTemplate(
                    true,
                    primaryTitle = "Try connecting again",
                    onPrimaryClick = onTryAgain,
                    onSecondaryClick = {},
                    showStateSection = showSheet,
                    bottomSheetState = sheetState
                )
            }
        }
    }
}
