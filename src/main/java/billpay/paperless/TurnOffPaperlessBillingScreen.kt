package billpay.paperless

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.ApiResult
import app.ui.UiEvent
import app.ui.components.BaseContainer
import app.ui.components.ButtonHalfWidth
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.smallBorderedButton
import app.ui.components.standardButtonSmall
import billpay.BillPayViewModel
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R

/**
 * "Turn off paperless billing?" (route EditPaperlessBillingScreenToTurnOffPaperlessBillingScreen):
 * bills go back to paper, mailed to the billing address. The request and its result sheet are the
 * ones of the edit screen: BillPayViewModel.turnOffPaperlessBilling, then the successfully turned
 * off screen when the sheet completes, or the paperless failure screen.
 */
object TurnOffPaperlessBillingScreen {

    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        viewModel: BillPayViewModel = hiltViewModel<BillPayViewModel>(LocalContext.current as MainActivity)
    ) {
        val backPressed = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val host = LocalLifecycleOwner.current
        val state = viewModel.billStateSnapshot.value
        val sheetState = remember { ExtendedBottomSheetState() }

        LaunchedEffect(true) {
            CMAAnalytics.logScreen("turnoff_paperlessbilling")
        }
        DisposableEffect(host) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) viewModel.onStart(host)
            }
            host.lifecycle.addObserver(observer)
            onDispose { host.lifecycle.removeObserver(observer) }
        }
        LaunchedEffect(state.isLoading) {
            if (state.isLoading) sheetState.setExpanded(true)
        }
        LaunchedEffect(true) {
            viewModel.uiEvents.collect { event ->
                if (event is UiEvent.NavigateTo) onNavigate(event.route)
            }
        }
        LaunchedEffect(true) {
            viewModel.bcpEvents.collect { event ->
                when (event) {
                    is ApiResult.Cancelled -> sheetState.setDragging(true)
                    is ApiResult.Empty -> {
                        sheetState.setSwipeEnabled(true)
                        viewModel.onBcpEvent(ApiResult.Empty)
                    }
                    else -> {}
                }
            }
        }

        BaseContainer {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AppDimens.screenPadding)
                    .background(ColorPalette.white),
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(40.dp))
                Text(text = stringResource(R.string.turn_off_paperless_title), style = Typography.textStyle1)
                Spacer(modifier = Modifier.height(20.dp))
                Text(text = stringResource(R.string.turn_off_paperless_body), style = Typography.textStyle2)
                Spacer(modifier = Modifier.weight(1f))
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        ButtonHalfWidth(
                            state = sheetState,
                            onClick = {},
                            onComplete = {
                                CMAAnalytics.logEvent("turnoff_paperlessbilling", "Turn off - Success")
                                viewModel.onBcpEvent(ApiResult.TimedOut)
                            },
                            onFailure = {}
                        )
                    }
                    if (!state.isLoading && !state.isPostSave) {
                        Row(modifier = Modifier.fillMaxWidth().background(Color.White)) {
                            standardButtonSmall(
                                modifier = Modifier.weight(1f).height(60.dp),
                                text = stringResource(R.string.turn_off_paperless_button),
                            ) {
                                CMAAnalytics.logAction("turnoff_paperlessbilling", "onclick-Turn off")
                                viewModel.turnOffPaperlessBilling()
                            }
                            Spacer(modifier = Modifier.padding(6.dp))
                            smallBorderedButton(
                                modifier = Modifier.weight(1f).height(60.dp),
                                text = stringResource(R.string.cancel),
                            ) {
                                CMAAnalytics.logAction("turnoff_paperlessbilling", "onclick-Cancel")
                                backPressed?.onBackPressed()
                            }
                        }
                    }
                }
                Spacer(modifier = Modifier.height(AppDimens.bottomPadding))
            }
        }
    }
}
