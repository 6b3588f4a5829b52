/*
 * Shows a confirmation screen for deleting a payment method that is linked to autopay, and
 * connects the view model's flows to navigation and to local UI state. On first composition it
 * logs the screen and copies the card name into local state, which fills the warning text. Three
 * more effects react to loading, to navigation events from listPayments and to results from
 * uiEvents. The "Yes" button calls removePayMethod with info.name. A deleting flag and
 * uiState.isLoading together hide both buttons until an Empty result clears the flag.
 */
package billpay.wallet.delete

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.Typography
import app.ui.ApiResult
import app.ui.components.BaseContainer
import app.ui.components.ButtonHalfWidth
import app.ui.components.ExtendedBottomSheetState
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import billpay.R
import billpay.wallet.DeleteAutoPayInfo
import billpay.wallet.ManagePaymentViewModel
import com.zentano.cma.core.util.CMAAnalytics

@Composable
fun DeleteAutoPayMopScreen(
    onNavigateTo: (route: String, param: String) -> Unit,
    info: DeleteAutoPayInfo = DeleteAutoPayInfo("", "", "", false),
    viewModel: ManagePaymentViewModel = hiltViewModel()
) {
    val screenName = "delete_card_with_auto_pay_not_schedule"
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val text = remember { mutableStateOf("") }
    // A snapshot of the flow's current value, taken at each composition; both the loading effect
    // and the button visibility check read this snapshot.
    val uiState = viewModel.filterStateFlow.value
    val sheetState = remember { ExtendedBottomSheetState() }
    // Set to true on a Cancelled result and back to false on an Empty result; while it is true the
    // confirm and cancel buttons are not composed.
    val deleting = remember { mutableStateOf(false) }

    // The Unit key makes this run once each time the screen enters composition, so the analytics
    // log and the label copy are not repeated on recomposition.
    LaunchedEffect(key1 = Unit) {
        CMAAnalytics.logScreen(screenName)
        text.updateText(info.cardName)
    }
    // Re-runs whenever isLoading changes, but it only expands the sheet when loading starts and
    // never collapses it.
    LaunchedEffect(uiState.isLoading) {
        if (uiState.isLoading) sheetState.setExpanded(true)
    }
    LaunchedEffect(true) {
        // Every PayMethodEvent goes through NavigationCollector, so success pops back to the
        // manage screen and a save failure opens the error screen; collection stops when this
        // effect leaves composition.
        viewModel.listPayments.collect(NavigationCollector(onNavigateTo))
    }
    LaunchedEffect(true) {
        viewModel.uiEvents.collect {
            when(it) {
                is ApiResult.Cancelled -> {
                    // Turns on sheet dragging and marks the deletion as running, which hides the
                    // buttons below.
                    sheetState.setDragging(true)
                    deleting.updateDeleting(true)
                }
                is ApiResult.Empty -> {
                    sheetState.setSwipeEnabled(true)
                    // Re-enables swiping, sends Empty back to the view model and clears the
                    // deleting flag, so the buttons reappear once isLoading is also false.
                    viewModel.onEvent(ApiResult.Empty)
                    deleting.updateDeleting(false)
                }
                else -> {}
            }
        }
    }

    BaseContainer {
        DeleteAutoPayConfirmationContent(
            care = stringResource(R.string.delete_care_autopay, text.getCardLabel()),
            showCloseIcon = false,
            confirmText = {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Row(modifier = Modifier.padding(bottom = 30.dp)) {
                        // Bound to the same sheetState as the effects above; only completion has
                        // an effect, sending Dismiss to the view model, while click and failure do
                        // nothing.
                        ButtonHalfWidth(
                            state = sheetState,
                            onClick = {},
                            onComplete = { viewModel.onEvent(ApiResult.Dismiss) },
                            onFailure = {})
                    }
                    // The confirm/cancel buttons are hidden while a deletion is running
                    if (!deleting.isDeleting() && !uiState.isLoading) {
                        Row(modifier = Modifier.padding(bottom = 30.dp)) {
                            standardButton(modifier = Modifier.weight(1f),
                                text = stringResource(id = R.string.delete_autopay_text),
                                horizontalPadding = 19.dp,
                                verticalPadding = 19.dp) {
                                CMAAnalytics.logAction(screenName,
                                    "onclick-Yes, delete")
                                // Changes no local state here; the screen reacts only through the
                                // listPayments and uiEvents collectors.
                                viewModel.removePayMethod(info.name)
                            }
                            Spacer(modifier = Modifier.width(AppDimens.buttonSpacing))
                            // Logs the tap and pops back to the manage payment methods screen
                            // without starting a deletion.
                            smallBorderedButton(modifier = Modifier
                                .width(160.dp)
                                .height(60.dp).weight(1f),
                                text = stringResource(id = R.string.no_button_text),
                                horizontalPadding = 19.dp,
                                verticalPadding = 19.dp,
                                style = Typography.textStyle46,
                                onClick =
                                    {
                                        CMAAnalytics.logAction(screenName,
                                            "onclick-No")
                                        onNavigateTo(NavRoute.PopToManagePaymentMethodScreen.route, "")
                                    },)
                        }
                    }
                }
            }
        )
    }
}

/**
 * These helpers only read or write the state's value, so a write recomposes readers such as the
 * care text and the button visibility check.
 */
private fun MutableState<String>.getCardLabel() = value

private fun MutableState<Boolean>.isDeleting() = value

private fun MutableState<String>.updateText(label: String) {
    value = label
}

private fun MutableState<Boolean>.updateDeleting(isDeleting: Boolean) {
    value = isDeleting
}
